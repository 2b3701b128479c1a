/*
 * Converts Programme values to and from JSON objects with the keys start_at, stop_at, title,
 * description and category. The first three are required non-null strings; description and
 * category are nullable and defaulted, tracked by mask bits 3 and 4. fromJson walks the keys
 * through a chain of index tests, then checks the mask. If both optional keys were read, it calls
 * the plain constructor; otherwise it calls the cached defaults constructor by reflection. toJson
 * writes all five keys in list order.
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

public final class ProgrammeJsonAdapter extends JsonAdapter<Programme> {
    /**
     * Index tests in fromJson and bits 3 and 4 depend on this order.
     */
    private final JsonReader.Options options = JsonReader.Options.of("start_at", "stop_at", "title", "description", "category");
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * Set on the first reflective call and reused after that; volatile makes it visible to other
     * threads.
     */
    private volatile Constructor<Programme> constructorRef;

    public ProgrammeJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Set stringAnnotations = Collections.emptySet();
        // stringAdapter is shared by start_at, stop_at and title; nullableStringAdapter is shared
        // by description and category.
        this.stringAdapter = moshi.adapter(String.class, (Set<? extends Annotation>) stringAnnotations, "startAt");
        Set nullableStringAnnotations = Collections.emptySet();
        this.nullableStringAdapter = moshi.adapter(String.class, (Set<? extends Annotation>) nullableStringAnnotations, "description");
    }

    @Override
    public String toString() {
        // 31 matches the length of "GeneratedJsonAdapter(Programme)".
        StringBuilder builder = new StringBuilder(31);
        builder.append("GeneratedJsonAdapter(Programme)");
        String result = builder.toString();
        return result;
    }

    @Override
    public Programme fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Each cleared bit marks a property with a default value that was present in the JSON.
            int mask = -1;
            String startAt = null;
            String stopAt = null;
            String title = null;
            String description = null;
            String category = null;
            while (reader.hasNext()) {
                // The nested tests map index 0 to start_at through index 4 to category; -1 skips
                // an unknown key.
                int index = reader.selectName(this.options);
                if (index == -1) {
                    reader.skipName();
                    reader.skipValue();
                } else if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index == 4) {
                                    category = this.nullableStringAdapter.fromJson(reader);
                                    // Clears bit 4 (value 16) for category.
                                    mask &= -17;
                                }
                            } else {
                                description = this.nullableStringAdapter.fromJson(reader);
                                // Clears bit 3 (value 8) for description, even when its value is
                                // JSON null.
                                mask &= -9;
                            }
                        } else {
                            String readTitle = this.stringAdapter.fromJson(reader);
                            if (readTitle == null) {
                                // An explicit null title fails here; an absent title is caught
                                // after the loop.
                                throw Util.unexpectedNull("title", "title", reader);
                            }
                            title = readTitle;
                        }
                    } else {
                        String readStopAt = this.stringAdapter.fromJson(reader);
                        if (readStopAt == null) {
                            throw Util.unexpectedNull("stopAt", "stop_at", reader);
                        }
                        stopAt = readStopAt;
                    }
                } else {
                    String readStartAt = this.stringAdapter.fromJson(reader);
                    if (readStartAt == null) {
                        throw Util.unexpectedNull("startAt", "start_at", reader);
                    }
                    startAt = readStartAt;
                }
            }
            reader.endObject();
            // -25 has only bits 8 and 16 cleared, so both optional keys were read;
            // {"start_at":"a","stop_at":"b","title":"t"} keeps -1 and goes to the reflective path.
            if (mask == -25) {
                if (startAt == null) {
                    throw Util.missingProperty("startAt", "start_at", reader);
                }
                if (stopAt == null) {
                    throw Util.missingProperty("stopAt", "stop_at", reader);
                }
                if (title != null) {
                    return new Programme(startAt, stopAt, title, description, category);
                }
                // Reached only when no title key appeared, since a null value already failed in
                // the loop.
                throw Util.missingProperty("title", "title", reader);
            }
            // Some defaulted properties were absent: use the synthetic constructor that fills in defaults.
            Constructor<Programme> constructor = this.constructorRef;
            if (constructor == null) {
                // Five String parameters, then the int mask and the marker type, select the
                // defaults constructor.
                constructor = Programme.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            }
            Object[] args = new Object[7];
            if (startAt == null) {
                throw Util.missingProperty("startAt", "start_at", reader);
            }
            args[0] = startAt;
            if (stopAt == null) {
                throw Util.missingProperty("stopAt", "stop_at", reader);
            }
            args[1] = stopAt;
            if (title == null) {
                throw Util.missingProperty("title", "title", reader);
            }
            args[2] = title;
            args[3] = description;
            args[4] = category;
            // With bit 3 or 4 still set, the constructor swaps the passed null for that
            // parameter's default.
            args[5] = Integer.valueOf(mask);
            args[6] = null;
            return constructor.newInstance(args);
        } catch (Throwable thrown) {
            // Read failures, missing keys and reflection errors all propagate unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Programme value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            // A null Programme is refused; nullSafe() wraps the adapter to write JSON null
            // instead.
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("start_at");
        this.stringAdapter.toJson(writer, value_.getStartAt());
        writer.name("stop_at");
        this.stringAdapter.toJson(writer, value_.getStopAt());
        writer.name("title");
        this.stringAdapter.toJson(writer, value_.getTitle());
        writer.name("description");
        // Whether a null description or category is written depends on the writer's serializeNulls
        // setting.
        this.nullableStringAdapter.toJson(writer, value_.getDescription());
        writer.name("category");
        this.nullableStringAdapter.toJson(writer, value_.getCategory());
        writer.endObject();
    }

    // Rethrows checked I/O and reflection exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased generic cast rethrows checked exceptions without declaring them.
        throw (T) thrown;
    }
}
