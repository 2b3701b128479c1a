/*
 * Immutable value pairing a url with an optional alternate, compared and hashed by both fields.
 */
package app.session;

import java.util.Objects;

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
    return Objects.equals(this.url, other.url) && Objects.equals(this.alt, other.alt);
  }

  @Override
  public final int hashCode() {
    // hashCode needs a non-null url, while a null alt hashes as 0, giving 31 * url hash + alt
    // hash.
    int urlHash = this.url.hashCode() * 31;
    String alt = this.alt;
    return urlHash + (alt == null ? 0 : alt.hashCode());
  }

  @Override
  public final String toString() {
    return "Shift(url=" + this.url + ", alt=" + this.alt + ")";
  }
}
