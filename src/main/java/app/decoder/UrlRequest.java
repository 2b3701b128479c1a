/*
 * Plain holder pairing a kind code, a location and a time value; the no-argument constructor
 * leaves all three at their defaults.
 */
package app.decoder;

import java.net.URL;

public final class UrlRequest {
    public int kind;
    public Object location;
    public long timeUs;

    public UrlRequest(int kind, URL location, long timeUs) {
        this.kind = kind;
        this.location = location;
        this.timeUs = timeUs;
    }

    public UrlRequest() {
    }
}
