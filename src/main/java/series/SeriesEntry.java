/*
 * Immutable value for one episode whose id is its url, so two entries with the same url share an
 * id. Equality and hashing use title and url together, so one url under two titles gives two
 * distinct entries.
 */
package series;

import java.util.Objects;

/** One playable episode of a series; its url is its id. */
public final class SeriesEntry {
  public final String id;
  public final String title;
  public final String url;

  public SeriesEntry(String title, String url) {
    this.id = url;
    this.title = title;
    this.url = url;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SeriesEntry)) {
      return false;
    }
    SeriesEntry other = (SeriesEntry) obj;
    // Objects.equals accepts a null title or url on either side.
    return Objects.equals(title, other.title) && Objects.equals(url, other.url);
  }

  @Override
  public int hashCode() {
    return Objects.hash(title, url);
  }
}
