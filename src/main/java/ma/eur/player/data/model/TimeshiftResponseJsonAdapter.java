/*
 * Converts TimeshiftResponse values to and from JSON objects with the nullable, defaulted keys url
 * and url_alt. fromJson clears bit 0 or bit 1 of a mask as each key is read. Only when both keys
 * were read does it call the two-argument constructor; otherwise it calls a reflective defaults
 * constructor, cached after the first lookup. toJson writes both keys.
 */
package ma.eur.player.data.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Set;

public final class TimeshiftResponseJsonAdapter extends JsonAdapter<TimeshiftResponse> {
    /**
     * Index 0 is url and index 1 is url_alt; the mask bits use the same positions.
     */
    private final JsonReader.Options options = JsonReader.Options.of("url", "url_alt");
    private final JsonAdapter<String> nullableStringAdapter;
    private volatile Constructor<TimeshiftResponse> constructorRef;

    public TimeshiftResponseJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Set nullableStringAnnotations = Collections.emptySet();
        // One nullable adapter reads both keys, so a JSON null is accepted for either one.
        this.nullableStringAdapter = moshi.adapter(String.class, (Set<? extends Annotation>) nullableStringAnnotations, "url");
    }

    @Override
    public String toString() {
        // 39 is the exact length of "GeneratedJsonAdapter(TimeshiftResponse)".
        StringBuilder builder = new StringBuilder(39);
        builder.append("GeneratedJsonAdapter(TimeshiftResponse)");
        String result = builder.toString();
        return result;
    }

    @Override
    public TimeshiftResponse fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Each cleared bit marks a property with a default value that was present in the JSON.
            int mask = -1;
            String url = null;
            String urlAlt = null;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                if (index != -1) {
                    if (index != 0) {
                        if (index == 1) {
                            urlAlt = this.nullableStringAdapter.fromJson(reader);
                            // Clears bit 1 (value 2) for url_alt.
                            mask &= -3;
                        }
                    } else {
                        url = this.nullableStringAdapter.fromJson(reader);
                        // Clears bit 0 (value 1) for url.
                        mask &= -2;
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            // -4 is ~3, so both keys were read; {"url":"x"} leaves -2 and takes the reflective
            // path, where url_alt gets its default.
            if (mask == -4) {
                return new TimeshiftResponse(url, urlAlt);
            }
            // Some defaulted properties were absent: use the synthetic constructor that fills in defaults.
            Constructor<TimeshiftResponse> constructor = this.constructorRef;
            if (constructor == null) {
                // The two String parameters are followed by the int mask and the marker type.
                constructor = TimeshiftResponse.class.getDeclaredConstructor(String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            }
            // The varargs call passes url, urlAlt, the mask and a null marker in constructor
            // order.
            return constructor.newInstance(url, urlAlt, Integer.valueOf(mask), null);
        } catch (Throwable thrown) {
            // Both reader exceptions and reflection exceptions pass through unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, TimeshiftResponse value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            // A null TimeshiftResponse is refused; nullSafe() gives an adapter that writes JSON
            // null instead.
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("url");
        this.nullableStringAdapter.toJson(writer, value_.getUrl());
        writer.name("url_alt");
        this.nullableStringAdapter.toJson(writer, value_.getUrlAlt());
        writer.endObject();
    }

    // Rethrows checked I/O and reflection exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Throws the argument unchanged; the erased cast avoids declaring checked types.
        throw (T) thrown;
    }
}
