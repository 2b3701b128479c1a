package app.session;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type: two instances are equal when both url and alt match.
 */
public final class ShiftUrl {
  public final String url;
  public final String alt;

  public ShiftUrl(
      String url,
      String alt) {
    this.url = url;
    this.alt = alt;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ShiftUrl)) {
      return false;
    }
    ShiftUrl other = (ShiftUrl) obj;
    // The comparison is null-safe for both fields.
    return Intrinsics.areEqual(this.url, other.url) && Intrinsics.areEqual(this.alt, other.alt);
  }

  @Override
  public final int hashCode() {
    // Combines both fields, matching equals. A null alt adds 0.
    int iHashCode = this.url.hashCode() * 31;
    String str = this.alt;
    return iHashCode + (str == null ? 0 : str.hashCode());
  }

  @Override
  public final String toString() {
    return "Shift(url=" + this.url + ", alt=" + this.alt + ")";
  }
}
