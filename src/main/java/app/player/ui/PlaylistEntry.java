/*
 * Immutable record of a playlist item holding a url, a title and an alternate url, with value
 * equality over all three fields, so two entries built from equal strings are interchangeable in
 * lists and hashed collections.
 */
package app.player.ui;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistEntry {
    public final String altUrl;
    public final String title;
    public final String url;

    public PlaylistEntry(String url, String title, String altUrl) {
        this.url = url;
        this.title = title;
        this.altUrl = altUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaylistEntry)) {
            return false;
        }
        PlaylistEntry other = (PlaylistEntry) obj;
        return Intrinsics.areEqual(this.url, other.url) && Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.altUrl, other.altUrl);
    }

    @Override
    public final int hashCode() {
        // url.hashCode() is called directly, so a null url throws NullPointerException here while
        // equals and toString accept it; a null title or altUrl adds 0.
        int urlHash = this.url.hashCode() * 31;
        String title = this.title;
        int titleHash = (urlHash + (title == null ? 0 : title.hashCode())) * 31;
        String altUrl = this.altUrl;
        return titleHash + (altUrl != null ? altUrl.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Entry(url=");
        sb.append(this.url);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", alt=");
        sb.append(this.altUrl);
        sb.append(")");
        return sb.toString();
    }
}
