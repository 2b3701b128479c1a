/*
 * Converts NewPlaylistBody values to and from JSON objects with the keys name, source_type, url,
 * xtream_host, xtream_username and xtream_password. name and source_type are required and may not
 * be null. The other four keys are nullable and defaulted, and each one has a bit in the mask that
 * fromJson clears when the key is read. The final mask picks either the plain constructor or the
 * cached reflective defaults constructor. toJson writes all six keys in the order of the options
 * list.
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

public final class NewPlaylistBodyJsonAdapter extends JsonAdapter<NewPlaylistBody> {
    /**
     * Branch indices 0 to 5 and mask bits 2 to 5 follow this order, so inserting a name shifts
     * both.
     */
    private final JsonReader.Options options = JsonReader.Options.of("name", "source_type", "url", "xtream_host", "xtream_username", "xtream_password");
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<String> nullableStringAdapter;
    private volatile Constructor<NewPlaylistBody> constructorRef;

    public NewPlaylistBodyJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Set stringAnnotations = Collections.emptySet();
        // stringAdapter reads name and source_type; nullableStringAdapter reads the four optional
        // keys.
        this.stringAdapter = moshi.adapter(String.class, (Set<? extends Annotation>) stringAnnotations, "name");
        Set nullableStringAnnotations = Collections.emptySet();
        this.nullableStringAdapter = moshi.adapter(String.class, (Set<? extends Annotation>) nullableStringAnnotations, "url");
    }

    @Override
    public String toString() {
        // 37 is the exact length of "GeneratedJsonAdapter(NewPlaylistBody)".
        StringBuilder builder = new StringBuilder(37);
        builder.append("GeneratedJsonAdapter(NewPlaylistBody)");
        String result = builder.toString();
        return result;
    }

    @Override
    public NewPlaylistBody fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Each cleared bit marks a property with a default value that was present in the JSON.
            int mask = -1;
            String name = null;
            String sourceType = null;
            String url = null;
            String xtreamHost = null;
            String xtreamUsername = null;
            String xtreamPassword = null;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                // Unknown keys are consumed name and value together, so the reader stays aligned
                // on the next key.
                if (index != -1) {
                    if (index == 0) {
                        String readName = this.stringAdapter.fromJson(reader);
                        if (readName == null) {
                            // An explicit null is reported as unexpectedNull here, while an absent
                            // key is reported as missingProperty after the loop.
                            throw Util.unexpectedNull("name", "name", reader);
                        }
                        name = readName;
                    } else if (index == 1) {
                        String readSourceType = this.stringAdapter.fromJson(reader);
                        if (readSourceType == null) {
                            throw Util.unexpectedNull("sourceType", "source_type", reader);
                        }
                        sourceType = readSourceType;
                    } else if (index == 2) {
                        url = this.nullableStringAdapter.fromJson(reader);
                        // Clears bit 2 (value 4), the position of url among the constructor
                        // parameters.
                        mask &= -5;
                    } else if (index == 3) {
                        xtreamHost = this.nullableStringAdapter.fromJson(reader);
                        mask &= -9;
                    } else if (index == 4) {
                        xtreamUsername = this.nullableStringAdapter.fromJson(reader);
                        mask &= -17;
                    } else if (index == 5) {
                        xtreamPassword = this.nullableStringAdapter.fromJson(reader);
                        // Clears bit 5 (value 32), the last defaulted parameter.
                        mask &= -33;
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            // -61 is ~60, where 60 = 4+8+16+32, so all four optional keys were read;
            // {"name":"n","source_type":"m3u","url":null} leaves -5 and goes to the reflective
            // path.
            if (mask == -61) {
                if (name == null) {
                    throw Util.missingProperty("name", "name", reader);
                }
                if (sourceType == null) {
                    throw Util.missingProperty("sourceType", "source_type", reader);
                }
                return new NewPlaylistBody(name, sourceType, url, xtreamHost, xtreamUsername, xtreamPassword);
            }
            // Some defaulted properties were absent: use the synthetic constructor that fills in defaults.
            Constructor<NewPlaylistBody> constructor = this.constructorRef;
            if (constructor == null) {
                // Six String parameters, then the int mask and the marker type, match the defaults
                // constructor; the lookup result is stored for later calls.
                constructor = NewPlaylistBody.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            }
            Object[] args = new Object[8];
            if (name == null) {
                throw Util.missingProperty("name", "name", reader);
            }
            args[0] = name;
            if (sourceType == null) {
                throw Util.missingProperty("sourceType", "source_type", reader);
            }
            args[1] = sourceType;
            args[2] = url;
            args[3] = xtreamHost;
            args[4] = xtreamUsername;
            args[5] = xtreamPassword;
            // The set bits among 2 to 5 name the keys that were absent, and the constructor
            // replaces those nulls with its defaults.
            args[6] = Integer.valueOf(mask);
            args[7] = null;
            return constructor.newInstance(args);
        } catch (Throwable thrown) {
            // Exceptions from reading, from the required-key checks and from newInstance leave
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, NewPlaylistBody value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            // A null body is refused; nullSafe() gives an adapter that writes JSON null instead.
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("name");
        // name and source_type use the non-null adapter, matching the checks on the read side.
        this.stringAdapter.toJson(writer, value_.getName());
        writer.name("source_type");
        this.stringAdapter.toJson(writer, value_.getSourceType());
        writer.name("url");
        this.nullableStringAdapter.toJson(writer, value_.getUrl());
        writer.name("xtream_host");
        this.nullableStringAdapter.toJson(writer, value_.getXtreamHost());
        writer.name("xtream_username");
        this.nullableStringAdapter.toJson(writer, value_.getXtreamUsername());
        writer.name("xtream_password");
        this.nullableStringAdapter.toJson(writer, value_.getXtreamPassword());
        writer.endObject();
    }

    // Rethrows checked I/O and reflection exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets any checked exception pass through a method that does not declare
        // it.
        throw (T) thrown;
    }
}
