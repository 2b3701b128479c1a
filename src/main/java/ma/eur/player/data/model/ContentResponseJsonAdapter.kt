/*
 * Converts ContentResponse to and from JSON by hand, passing ok to a boolean adapter and items to
 * a list adapter, both obtained from the given Moshi instance.
 */
package ma.eur.player.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContentResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContentResponse>() {
  /**
   * Index 0 matches "ok" and index 1 matches "items"; the branches in fromJson depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ok", "items")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "ok")

  private val listOfContentItemAdapter: JsonAdapter<List<ContentItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentItem::class.java),
      emptySet(), "items")

  /**
   * The capacity of 37 is the exact length of "GeneratedJsonAdapter(ContentResponse)".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ContentResponse").append(')') }

  /**
   * An explicit JSON null for either key throws, and a missing ok also throws; a missing items
   * gives an empty list, so {"ok":true,"x":1} parses to ok=true and items=[].
   */
  override fun fromJson(reader: JsonReader): ContentResponse {
    var ok: Boolean? = null
    var items: List<ContentItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ok = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
        1 -> items = listOfContentItemAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("items", "items", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ContentResponse(
        ok = ok ?: throw Util.missingProperty("ok", "ok", reader),
        items = items ?: emptyList()
    )
  }

  /**
   * Both keys are always written, and a null value is rejected unless the adapter is wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ContentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ok")
    booleanAdapter.toJson(writer, value_.ok)
    writer.name("items")
    listOfContentItemAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
