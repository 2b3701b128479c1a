/*
 * Reads and writes ActivateResponse as a JSON object with keys ok and device through Moshi.
 * fromJson skips unknown keys, requires ok to be present and non-null, and uses a mask to note
 * whether device appeared; with device present it calls the two-argument constructor, otherwise
 * the reflective one that takes the mask and supplies the default for device. toJson writes both
 * names in that order.
 */
package ma.eur.player.data.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Set;

public final class ActivateResponseJsonAdapter extends JsonAdapter<ActivateResponse> {
   private final JsonReader.Options options;
   private final JsonAdapter<Boolean> booleanAdapter;
   private final JsonAdapter<Device> nullableDeviceAdapter;
   private volatile Constructor<ActivateResponse> constructorRef;

   @Override
   public String toString() {
      // Capacity 38 matches 21 prefix characters, 16 for the type name and one parenthesis.
      String result = new StringBuilder(38).insert(0, "GeneratedJsonAdapter(").append("ActivateResponse").append(')').toString();
      return result;
   }

   @Override
   public ActivateResponse fromJson(JsonReader reader) {
      try {
         reader.beginObject();
         Boolean ok = null;
         Device device = null;
         // The mask becomes -3 once device is read.
         int mask = -1;

         int index;
         while(reader.hasNext()) {
            index = reader.selectName(this.options);
            switch(index) {
            case -1:
               reader.skipName();
               reader.skipValue();
               break;
            case 0:
               ok = this.booleanAdapter.fromJson(reader);
               if (ok == null) {
                  throw Util.unexpectedNull("ok", "ok", reader);
               }
               break;
            case 1:
               device = this.nullableDeviceAdapter.fromJson(reader);
               // Assigning -3 equals clearing bit 1 from -1; bit 0 belongs to ok and is never
               // cleared.
               mask = -3;
            }
         }

         reader.endObject();
         // A missing device leaves the mask at -1, so the reflective constructor is used.
         if (mask == -3) {
            if (ok == null) {
               throw Util.missingProperty("ok", "ok", reader);
            } else {
               return new ActivateResponse(ok, device);
            }
         } else {
            Constructor localConstructor = this.constructorRef;
            if (localConstructor == null) {
               // Cached after the first read without device; the int mask and the marker parameter
               // follow the two declared ones.
               localConstructor = ActivateResponse.class.getDeclaredConstructor(Boolean.TYPE, Device.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
               this.constructorRef = localConstructor;
            }

            if (ok == null) {
               throw Util.missingProperty("ok", "ok", reader);
            } else {
               // ok is a Boolean here and reflection unboxes it for the primitive boolean
               // parameter.
               Object instance = localConstructor.newInstance(ok, device, mask, null);
               return (ActivateResponse)instance;
            }
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public void toJson(JsonWriter writer, ActivateResponse value_) throws IOException {
      if (value_ == null) {
         throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("ok");
         this.booleanAdapter.toJson(writer, value_.getOk());
         writer.name("device");
         this.nullableDeviceAdapter.toJson(writer, value_.getDevice());
         writer.endObject();
      }
   }

   public ActivateResponseJsonAdapter(Moshi moshi) {
      super();
      JsonReader.Options names = JsonReader.Options.of("ok", "device");
      this.options = names;
      // The adapter is for primitive boolean; the null check on ok is done in fromJson.
      Class booleanType = Boolean.TYPE;
      Set annotations = Collections.emptySet();
      JsonAdapter adapter = moshi.adapter(booleanType, annotations, "ok");
      this.booleanAdapter = adapter;
      adapter = moshi.adapter(Device.class, annotations, "device");
      this.nullableDeviceAdapter = adapter;
   }

   // Rethrows checked I/O and reflection exceptions unchanged.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
