/*
 * Converts Playlist values to and from JSON objects with the keys id, name, source_type, url,
 * xtream_host, xtream_username and expires_at. id, name and source_type are required and non-null;
 * id is read as a long. The four remaining keys are nullable and defaulted, tracked by mask bits 3
 * to 6. After the loop, fromJson either calls the plain constructor with an unboxed id or calls
 * the cached reflective defaults constructor with the mask. toJson writes the seven keys in a
 * fixed order.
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

public final class PlaylistJsonAdapter extends JsonAdapter<Playlist> {
    /**
     * Switch cases 0 to 6 are positions in this list; -1 stands for any key not listed.
     */
    private final JsonReader.Options options = JsonReader.Options.of("id", "name", "source_type", "url", "xtream_host", "xtream_username", "expires_at");
    private final JsonAdapter<Long> longAdapter;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * Holds the lazily found defaults constructor, shared by calls on this adapter instance;
     * volatile publishes it across threads.
     */
    private volatile Constructor<Playlist> constructorRef;

    public PlaylistJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Set longAnnotations = Collections.emptySet();
        // Long.TYPE asks for the primitive long adapter, which still returns a boxed Long that
        // stays null until id is read.
        this.longAdapter = moshi.adapter(Long.TYPE, (Set<? extends Annotation>) longAnnotations, "id");
        Set stringAnnotations = Collections.emptySet();
        this.stringAdapter = moshi.adapter(String.class, (Set<? extends Annotation>) stringAnnotations, "name");
        Set nullableStringAnnotations = Collections.emptySet();
        this.nullableStringAdapter = moshi.adapter(String.class, (Set<? extends Annotation>) nullableStringAnnotations, "url");
    }

    @Override
    public String toString() {
        // 30 characters is exactly "GeneratedJsonAdapter(Playlist)".
        StringBuilder builder = new StringBuilder(30);
        builder.append("GeneratedJsonAdapter(Playlist)");
        String result = builder.toString();
        return result;
    }

    @Override
    public Playlist fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Each cleared bit marks a property with a default value that was present in the JSON.
            int mask = -1;
            Long id = null;
            String name = null;
            String sourceType = null;
            String url = null;
            String xtreamHost = null;
            String xtreamUsername = null;
            String expiresAt = null;
            while (reader.hasNext()) {
                // Cases -1 and 0 to 6 cover every value selectName can return for these seven
                // options.
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        id = this.longAdapter.fromJson(reader);
                        if (id == null) {
                            // A JSON null id is refused at once, before it could reach the
                            // unboxing below.
                            throw Util.unexpectedNull("id", "id", reader);
                        }
                        break;
                    case 1:
                        String readName = this.stringAdapter.fromJson(reader);
                        if (readName == null) {
                            throw Util.unexpectedNull("name", "name", reader);
                        }
                        name = readName;
                        break;
                    case 2:
                        String readSourceType = this.stringAdapter.fromJson(reader);
                        if (readSourceType == null) {
                            throw Util.unexpectedNull("sourceType", "source_type", reader);
                        }
                        sourceType = readSourceType;
                        break;
                    case 3:
                        url = this.nullableStringAdapter.fromJson(reader);
                        // Clears bit 3 (value 8); bits 0 to 2 belong to the required keys and are
                        // never cleared.
                        mask &= -9;
                        break;
                    case 4:
                        xtreamHost = this.nullableStringAdapter.fromJson(reader);
                        mask &= -17;
                        break;
                    case 5:
                        xtreamUsername = this.nullableStringAdapter.fromJson(reader);
                        mask &= -33;
                        break;
                    case 6:
                        expiresAt = this.nullableStringAdapter.fromJson(reader);
                        // Clears bit 6 (value 64), so an explicit null expires_at still counts as
                        // present.
                        mask &= -65;
                        break;
                }
            }
            reader.endObject();
            // -121 is ~120, where 120 = 8+16+32+64, so all four optional keys were read; a body
            // without expires_at leaves -65 and uses the reflective path.
            if (mask == -121) {
                if (id == null) {
                    throw Util.missingProperty("id", "id", reader);
                }
                // Unboxing happens only after the null check, so a missing id gives
                // missingProperty and not a NullPointerException.
                long longValue = id.longValue();
                if (name == null) {
                    throw Util.missingProperty("name", "name", reader);
                }
                if (sourceType != null) {
                    return new Playlist(longValue, name, sourceType, url, xtreamHost, xtreamUsername, expiresAt);
                }
                // Reached only when sourceType was never read, because any explicit null already
                // failed inside the loop.
                throw Util.missingProperty("sourceType", "source_type", reader);
            }
            // Some defaulted properties were absent: use the synthetic constructor that fills in defaults.
            Constructor<Playlist> constructor = this.constructorRef;
            if (constructor == null) {
                // The primitive long first parameter must be named as Long.TYPE for the lookup to
                // match.
                constructor = Playlist.class.getDeclaredConstructor(Long.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            }
            Object[] args = new Object[9];
            if (id == null) {
                throw Util.missingProperty("id", "id", reader);
            }
            // The boxed Long goes into the array; newInstance unboxes it for the long parameter.
            args[0] = id;
            if (name == null) {
                throw Util.missingProperty("name", "name", reader);
            }
            args[1] = name;
            if (sourceType == null) {
                throw Util.missingProperty("sourceType", "source_type", reader);
            }
            args[2] = sourceType;
            args[3] = url;
            args[4] = xtreamHost;
            args[5] = xtreamUsername;
            args[6] = expiresAt;
            // Bits 3 to 6 that are still set make the constructor ignore the nulls passed for
            // those keys and use its defaults.
            args[7] = Integer.valueOf(mask);
            args[8] = null;
            return constructor.newInstance(args);
        } catch (Throwable thrown) {
            // The rethrow keeps JsonDataException and reflection exceptions in their own types.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Playlist value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("id");
        // The primitive id is boxed because the adapter is typed on Long.
        this.longAdapter.toJson(writer, Long.valueOf(value_.getId()));
        writer.name("name");
        this.stringAdapter.toJson(writer, value_.getName());
        writer.name("source_type");
        this.stringAdapter.toJson(writer, value_.getSourceType());
        writer.name("url");
        this.nullableStringAdapter.toJson(writer, value_.getUrl());
        writer.name("xtream_host");
        this.nullableStringAdapter.toJson(writer, value_.getXtreamHost());
        writer.name("xtream_username");
        this.nullableStringAdapter.toJson(writer, value_.getXtreamUsername());
        writer.name("expires_at");
        this.nullableStringAdapter.toJson(writer, value_.getExpiresAt());
        writer.endObject();
    }

    // Rethrows checked I/O and reflection exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The throwable is thrown as is; the return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
