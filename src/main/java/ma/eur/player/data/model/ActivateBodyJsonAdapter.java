/*
 * Reads and writes ActivateBody as a JSON object with the keys mac, model, app_version and
 * platform through Moshi. fromJson accepts keys in any order, skips unknown ones, insists on a
 * non-null mac, and records which optional keys appeared in a bit mask. If all three optional keys
 * were seen it calls the four-argument constructor directly; otherwise it calls, by reflection,
 * the constructor that also takes the mask and Moshi's marker type. toJson always writes the four
 * names in a fixed order.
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

public final class ActivateBodyJsonAdapter extends JsonAdapter<ActivateBody> {
   private final JsonReader.Options options;
   private final JsonAdapter<String> stringAdapter;
   private final JsonAdapter<String> nullableStringAdapter;
   /**
    * Looked up on the first read that lacks an optional key and reused afterwards; concurrent
    * first reads may each look it up.
    */
   private volatile Constructor<ActivateBody> constructorRef;

   @Override
   public String toString() {
      // Capacity 34 is exactly 21 characters of the prefix, 12 of the type name and one
      // parenthesis.
      String result = new StringBuilder(34).insert(0, "GeneratedJsonAdapter(").append("ActivateBody").append(')').toString();
      return result;
   }

   @Override
   public ActivateBody fromJson(JsonReader reader) {
      try {
         reader.beginObject();
         // Each optional field that is read clears its bit in the mask.
         int mask = -1;
         String mac = null;
         String model = null;
         String appVersion = null;
         String platform = null;

         int index;
         while(reader.hasNext()) {
            // Returns the position of the name in options, or -1 for a name not listed there.
            index = reader.selectName(this.options);
            switch(index) {
            case -1:
               reader.skipName();
               reader.skipValue();
               break;
            case 0:
               mac = this.stringAdapter.fromJson(reader);
               if (mac == null) {
                  // An explicit JSON null for mac fails here; an absent mac fails later as a
                  // missing property.
                  throw Util.unexpectedNull("mac", "mac", reader);
               }
               break;
            case 1:
               model = this.nullableStringAdapter.fromJson(reader);
               mask &= -3;
               break;
            case 2:
               appVersion = this.nullableStringAdapter.fromJson(reader);
               mask &= -5;
               break;
            case 3:
               platform = this.nullableStringAdapter.fromJson(reader);
               mask &= -9;
            }
         }

         reader.endObject();
         // Bits 1, 2 and 3 belong to model, app_version and platform, so -1 with all three cleared
         // is -15; if only model was read the mask is -3 and the reflective path runs.
         if (mask == -15) {
            if (mac == null) {
               throw Util.missingProperty("mac", "mac", reader);
            } else {
               return new ActivateBody(mac, model, appVersion, platform);
            }
         } else {
            Constructor localConstructor = this.constructorRef;
            if (localConstructor == null) {
               localConstructor = ActivateBody.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
               this.constructorRef = localConstructor;
            }

            if (mac == null) {
               throw Util.missingProperty("mac", "mac", reader);
            } else {
               // The still-set bits tell the constructor which optional parameters take their
               // defaults rather than the nulls passed here.
               Object instance = localConstructor.newInstance(mac, model, appVersion, platform, mask, null);
               return (ActivateBody)instance;
            }
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public void toJson(JsonWriter writer, ActivateBody value_) throws IOException {
      if (value_ == null) {
         throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("mac");
         this.stringAdapter.toJson(writer, value_.getMac());
         writer.name("model");
         this.nullableStringAdapter.toJson(writer, value_.getModel());
         writer.name("app_version");
         this.nullableStringAdapter.toJson(writer, value_.getAppVersion());
         writer.name("platform");
         this.nullableStringAdapter.toJson(writer, value_.getPlatform());
         writer.endObject();
      }
   }

   public ActivateBodyJsonAdapter(Moshi moshi) {
      super();
      JsonReader.Options names = JsonReader.Options.of("mac", "model", "app_version", "platform");
      this.options = names;
      Class stringType = String.class;
      Set annotations = Collections.emptySet();
      JsonAdapter adapter = moshi.adapter(stringType, annotations, "mac");
      this.stringAdapter = adapter;
      adapter = moshi.adapter(String.class, annotations, "model");
      this.nullableStringAdapter = adapter;
   }

   // Rethrows checked I/O and reflection exceptions unchanged.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
