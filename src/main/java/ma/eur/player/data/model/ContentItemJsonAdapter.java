/*
 * Reads and writes ContentItem as a JSON object of sixteen keys through Moshi, mixing snake_case
 * names such as url_alt and tv_archive with camelCase ones such as tvgId and releaseDate. fromJson
 * skips unknown keys, rejects explicit nulls for id, name, kind, tv_archive and adult, and clears
 * one mask bit for each optional key it reads. After the object closes it checks id, name and kind
 * in that order, then builds the item with the plain constructor when every optional key appeared,
 * or else through the reflective constructor that takes the mask. toJson writes all sixteen names
 * in options order.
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

public final class ContentItemJsonAdapter extends JsonAdapter<ContentItem> {
   private final JsonReader.Options options;
   private final JsonAdapter<String> stringAdapter;
   private final JsonAdapter<String> nullableStringAdapter;
   private final JsonAdapter<Boolean> booleanAdapter;
   /**
    * Filled on the first read that lacks some optional key, then reused.
    */
   private volatile Constructor<ContentItem> constructorRef;

   @Override
   public String toString() {
      // Capacity 33 is 21 prefix characters, 11 for the type name and one parenthesis.
      String result = new StringBuilder(33).insert(0, "GeneratedJsonAdapter(").append("ContentItem").append(')').toString();
      return result;
   }

   @Override
   public ContentItem fromJson(JsonReader reader) {
      try {
         // Primitive placeholders, since the constructors take boolean parameters that cannot
         // receive null; they are what gets passed when tv_archive or adult is absent.
         boolean tvArchive = false;
         Boolean adult = Boolean.valueOf(false);
         reader.beginObject();
         // Each optional field that is read clears its bit in the mask.
         int mask = -1;
         String id = null;
         String name = null;
         String logo = null;
         String group = null;
         String tvgId = null;
         String url = null;
         String urlAlt = null;
         String kind = null;
         String plot = null;
         String rating = null;
         String year = null;
         String releaseDate = null;
         String added = null;
         String cast = null;

         while(reader.hasNext()) {
            // Case numbers follow the order of names in options, and mask bits follow constructor
            // parameter position, so logo at position 2 clears bit 2 with -5.
            switch(reader.selectName(this.options)) {
            case -1:
               reader.skipName();
               reader.skipValue();
               break;
            case 0:
               id = this.stringAdapter.fromJson(reader);
               if (id == null) {
                  throw Util.unexpectedNull("id", "id", reader);
               }
               break;
            case 1:
               name = this.stringAdapter.fromJson(reader);
               if (name == null) {
                  throw Util.unexpectedNull("name", "name", reader);
               }
               break;
            case 2:
               logo = this.nullableStringAdapter.fromJson(reader);
               mask &= -5;
               break;
            case 3:
               group = this.nullableStringAdapter.fromJson(reader);
               mask &= -9;
               break;
            case 4:
               tvgId = this.nullableStringAdapter.fromJson(reader);
               mask &= -17;
               break;
            case 5:
               url = this.nullableStringAdapter.fromJson(reader);
               mask &= -33;
               break;
            case 6:
               urlAlt = this.nullableStringAdapter.fromJson(reader);
               mask &= -65;
               break;
            case 7:
               Boolean tvArchiveValue = this.booleanAdapter.fromJson(reader);
               if (tvArchiveValue == null) {
                  // The first argument is the Kotlin property name and the second the JSON key,
                  // which differ for this field.
                  throw Util.unexpectedNull("tvArchive", "tv_archive", reader);
               }

               tvArchive = tvArchiveValue;
               mask &= -129;
               break;
            case 8:
               Boolean adultValue = this.booleanAdapter.fromJson(reader);
               if (adultValue == null) {
                  throw Util.unexpectedNull("adult", "adult", reader);
               }

               adult = adultValue;
               mask &= -257;
               break;
            case 9:
               // kind is required like id and name, so it clears no bit even though it sits at
               // position 9.
               kind = this.stringAdapter.fromJson(reader);
               if (kind == null) {
                  throw Util.unexpectedNull("kind", "kind", reader);
               }
               break;
            case 10:
               plot = this.nullableStringAdapter.fromJson(reader);
               mask &= -1025;
               break;
            case 11:
               rating = this.nullableStringAdapter.fromJson(reader);
               mask &= -2049;
               break;
            case 12:
               year = this.nullableStringAdapter.fromJson(reader);
               mask &= -4097;
               break;
            case 13:
               releaseDate = this.nullableStringAdapter.fromJson(reader);
               mask &= -8193;
               break;
            case 14:
               added = this.nullableStringAdapter.fromJson(reader);
               mask &= -16385;
               break;
            case 15:
               cast = this.nullableStringAdapter.fromJson(reader);
               mask &= -32769;
            }
         }

         reader.endObject();
         // Optional bits 2 to 8 sum to 508 and bits 10 to 15 to 64512; clearing all 65020 from -1
         // gives -65021, leaving bits 0, 1 and 9 set for id, name and kind.
         if (mask == -65021) {
            // When several required keys are absent the first of id, name, kind is reported; for
            // example, missing name and kind reports name.
            if (id == null) {
               throw Util.missingProperty("id", "id", reader);
            } else if (name == null) {
               throw Util.missingProperty("name", "name", reader);
            } else if (kind == null) {
               throw Util.missingProperty("kind", "kind", reader);
            } else {
               return new ContentItem(id, name, logo, group, tvgId, url, urlAlt, tvArchive, adult, kind, plot, rating, year, releaseDate, added, cast);
            }
         } else {
            Constructor ctor = this.constructorRef;
            if (ctor == null) {
               // Sixteen field types in declaration order, then the int mask and Moshi's marker
               // type.
               ctor = ContentItem.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
               this.constructorRef = ctor;
            }

            if (id == null) {
               throw Util.missingProperty("id", "id", reader);
            } else if (name == null) {
               throw Util.missingProperty("name", "name", reader);
            } else if (kind == null) {
               throw Util.missingProperty("kind", "kind", reader);
            } else {
               // tvArchive and adult are boxed for the reflective call; bits still set make the
               // constructor use its own defaults for those parameters.
               Object instance = ctor.newInstance(id, name, logo, group, tvgId, url, urlAlt, tvArchive, adult, kind, plot, rating, year, releaseDate, added, cast, mask, null);
               return (ContentItem)instance;
            }
         }
      } catch (Throwable e) {
         // rethrow never returns normally, so this throw only satisfies the compiler; a checked
         // exception still escapes although fromJson declares none.
         throw rethrow(e);
      }
   }

   @Override
   public void toJson(JsonWriter writer, ContentItem value_) throws IOException {
      if (value_ == null) {
         // Writing a null ContentItem is refused here; wrapping this adapter with nullSafe emits
         // JSON null instead.
         throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("id");
         this.stringAdapter.toJson(writer, value_.getId());
         writer.name("name");
         this.stringAdapter.toJson(writer, value_.getName());
         writer.name("logo");
         this.nullableStringAdapter.toJson(writer, value_.getLogo());
         writer.name("group");
         this.nullableStringAdapter.toJson(writer, value_.getGroup());
         writer.name("tvgId");
         this.nullableStringAdapter.toJson(writer, value_.getTvgId());
         writer.name("url");
         this.nullableStringAdapter.toJson(writer, value_.getUrl());
         writer.name("url_alt");
         this.nullableStringAdapter.toJson(writer, value_.getUrlAlt());
         writer.name("tv_archive");
         this.booleanAdapter.toJson(writer, value_.getTvArchive());
         writer.name("adult");
         this.booleanAdapter.toJson(writer, value_.getAdult());
         writer.name("kind");
         this.stringAdapter.toJson(writer, value_.getKind());
         writer.name("plot");
         this.nullableStringAdapter.toJson(writer, value_.getPlot());
         writer.name("rating");
         this.nullableStringAdapter.toJson(writer, value_.getRating());
         writer.name("year");
         this.nullableStringAdapter.toJson(writer, value_.getYear());
         writer.name("releaseDate");
         this.nullableStringAdapter.toJson(writer, value_.getReleaseDate());
         writer.name("added");
         this.nullableStringAdapter.toJson(writer, value_.getAdded());
         writer.name("cast");
         this.nullableStringAdapter.toJson(writer, value_.getCast());
         writer.endObject();
      }
   }

   public ContentItemJsonAdapter(Moshi moshi) {
      super();
      // The order here fixes the case numbers in fromJson; inserting a name shifts every later
      // case.
      JsonReader.Options names = JsonReader.Options.of("id", "name", "logo", "group", "tvgId", "url", "url_alt", "tv_archive", "adult", "kind", "plot", "rating", "year", "releaseDate", "added", "cast");
      this.options = names;
      Class stringType = String.class;
      Set annotations = Collections.emptySet();
      JsonAdapter adapter = moshi.adapter(stringType, annotations, "id");
      this.stringAdapter = adapter;
      adapter = moshi.adapter(String.class, annotations, "logo");
      this.nullableStringAdapter = adapter;
      // One boolean adapter serves both tv_archive and adult, and one nullable String adapter
      // serves all the optional strings.
      adapter = moshi.adapter(Boolean.TYPE, annotations, "tvArchive");
      this.booleanAdapter = adapter;
   }

   // Rethrows checked I/O and reflection exceptions unchanged.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
