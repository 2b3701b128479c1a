/*
 * Converts Device values to and from JSON objects with the keys mac, device_key, status, is_trial
 * and expires_at through Moshi. fromJson accepts the keys in any order and skips unknown ones. It
 * fails on an explicit null for mac, status or is_trial, and on a missing mac or status. A bit
 * mask records which defaulted keys were read. If both defaulted keys were read, it calls the
 * ordinary constructor; otherwise it calls a defaults constructor that is looked up once by
 * reflection and cached. toJson writes the five keys in a fixed order.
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

public final class DeviceJsonAdapter extends JsonAdapter<Device> {
    /**
     * selectName returns a position in this list, or -1 for an unknown key, so every branch and
     * mask bit in fromJson depends on this exact order.
     */
    private final JsonReader.Options options = JsonReader.Options.of("mac", "device_key", "status", "is_trial", "expires_at");
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<String> nullableStringAdapter;
    private final JsonAdapter<Boolean> booleanAdapter;
    /**
     * Holds the cached defaults constructor; volatile makes a reference stored by one thread
     * visible to others, and two threads racing on the first call may each do the lookup.
     */
    private volatile Constructor<Device> constructorRef;

    public DeviceJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Set stringAnnotations = Collections.emptySet();
        // One stringAdapter serves both mac and status; the third argument only labels the
        // property in lookup error messages.
        this.stringAdapter = moshi.adapter(String.class, (Set<? extends Annotation>) stringAnnotations, "mac");
        Set nullableStringAnnotations = Collections.emptySet();
        this.nullableStringAdapter = moshi.adapter(String.class, (Set<? extends Annotation>) nullableStringAnnotations, "deviceKey");
        Set booleanAnnotations = Collections.emptySet();
        this.booleanAdapter = moshi.adapter(Boolean.TYPE, (Set<? extends Annotation>) booleanAnnotations, "isTrial");
    }

    @Override
    public String toString() {
        // The capacity 28 is exactly the length of the appended text, so the builder never grows.
        StringBuilder builder = new StringBuilder(28);
        builder.append("GeneratedJsonAdapter(Device)");
        String result = builder.toString();
        return result;
    }

    @Override
    public Device fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // An absent is_trial still leaves a non-null Boolean that the reflective call can
            // unbox, and its mask bit stays set, so the defaults constructor uses its own default
            // instead.
            Boolean defaultIsTrial = Boolean.FALSE;
            reader.beginObject();
            // Each cleared bit marks a property with a default value that was present in the JSON.
            int mask = -1;
            String mac = null;
            String deviceKey = null;
            String status = null;
            String expiresAt = null;
            Boolean isTrial = defaultIsTrial;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                if (index == -1) {
                    reader.skipName();
                    reader.skipValue();
                } else if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index == 4) {
                                    expiresAt = this.nullableStringAdapter.fromJson(reader);
                                    // Bit 4 (value 16) is cleared even when the JSON value is
                                    // null, so an explicit null is passed on and not replaced by
                                    // the default.
                                    mask &= -17;
                                }
                            } else {
                                isTrial = this.booleanAdapter.fromJson(reader);
                                if (isTrial == null) {
                                    // An explicit JSON null fails here, while an absent key keeps
                                    // the placeholder.
                                    throw Util.unexpectedNull("isTrial", "is_trial", reader);
                                }
                                mask &= -9;
                            }
                        } else {
                            String readStatus = this.stringAdapter.fromJson(reader);
                            if (readStatus == null) {
                                throw Util.unexpectedNull("status", "status", reader);
                            }
                            status = readStatus;
                        }
                    } else {
                        deviceKey = this.nullableStringAdapter.fromJson(reader);
                    }
                } else {
                    String readMac = this.stringAdapter.fromJson(reader);
                    if (readMac == null) {
                        throw Util.unexpectedNull("mac", "mac", reader);
                    }
                    mac = readMac;
                }
            }
            reader.endObject();
            // -25 has every bit set except 8 and 16, so both is_trial and expires_at were read;
            // {"mac":"a","status":"s","is_trial":true} leaves -9 and takes the reflective path.
            if (mask == -25) {
                if (mac == null) {
                    throw Util.missingProperty("mac", "mac", reader);
                }
                if (status == null) {
                    throw Util.missingProperty("status", "status", reader);
                }
                return new Device(mac, deviceKey, status, isTrial.booleanValue(), expiresAt);
            }
            // Some defaulted properties were absent: use the synthetic constructor that fills in defaults.
            Constructor<Device> constructor = this.constructorRef;
            if (constructor == null) {
                // The last two parameters of the defaults constructor are the int mask and the
                // marker type.
                constructor = Device.class.getDeclaredConstructor(String.class, String.class, String.class, Boolean.TYPE, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            }
            Object[] args = new Object[7];
            if (mac == null) {
                throw Util.missingProperty("mac", "mac", reader);
            }
            args[0] = mac;
            args[1] = deviceKey;
            if (status == null) {
                throw Util.missingProperty("status", "status", reader);
            }
            args[2] = status;
            args[3] = isTrial;
            args[4] = expiresAt;
            // A set bit for a defaulted parameter tells the constructor to ignore the passed value
            // and use its default; the marker slot is always null.
            args[5] = Integer.valueOf(mask);
            args[6] = null;
            return constructor.newInstance(args);
        } catch (Throwable thrown) {
            // Catches the JsonDataException from the checks as well as reflection failures, and
            // rethrows each one without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Device value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Whether a null device_key or expires_at is written as a name with null depends on the
        // writer's serializeNulls setting.
        writer.beginObject();
        writer.name("mac");
        this.stringAdapter.toJson(writer, value_.getMac());
        writer.name("device_key");
        this.nullableStringAdapter.toJson(writer, value_.getDeviceKey());
        writer.name("status");
        this.stringAdapter.toJson(writer, value_.getStatus());
        writer.name("is_trial");
        this.booleanAdapter.toJson(writer, Boolean.valueOf(value_.isTrial()));
        writer.name("expires_at");
        this.nullableStringAdapter.toJson(writer, value_.getExpiresAt());
        writer.endObject();
    }

    // Rethrows checked I/O and reflection exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable propagates undeclared; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
