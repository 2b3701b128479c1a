/*
 * Converts EpgResponse to and from JSON with Moshi. fromJson reads keys one by one, hands each
 * value to a per-type adapter and tracks the defaulted keys it has seen in a bit mask. If both
 * defaulted keys appeared, it calls the primary constructor. Otherwise it calls Kotlin's defaults
 * constructor, which it looks up by reflection once and then caches. toJson writes the three
 * fields in a fixed order.
 */
package ma.eur.player.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EpgResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgResponse>() {
    /**
     * The index order must match the when branches in fromJson: 0 is ok, 1 is channel_id and 2 is
     * programmes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ok",
        "channel_id", "programmes")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "ok")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channelId")

    private val listOfProgrammeAdapter: JsonAdapter<List<Programme>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Programme::class.java),
            emptySet(), "programmes")

    /**
     * Filled on the first payload that lacks a defaulted key; volatile so a reference stored by
     * one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<EpgResponse>? = null

    /**
     * Capacity 33 is the exact length: 21 characters of prefix, 11 of class name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("EpgResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): EpgResponse {
        reader.beginObject()
        var ok: Boolean? = null
        var channelId: String? = null
        var programmes: List<Programme>? = null
        // Every bit starts set. Bit 1 is cleared for channel_id and bit 2 for programmes, and any
        // bit still set makes the defaults constructor use that parameter's default. A repeated
        // key overwrites the earlier value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ok = booleanAdapter.fromJson(reader)
                    if (ok == null) {
                        // An explicit JSON null for ok fails here, while a missing ok fails only
                        // when the object is built.
                        throw Util.unexpectedNull("ok", "ok", reader)
                    }
                }
                1 -> {
                    channelId = nullableStringAdapter.fromJson(reader)
                    // An explicit null still counts as present, so the bit is cleared.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    programmes = listOfProgrammeAdapter.fromJson(reader)
                    if (programmes == null) {
                        throw Util.unexpectedNull("programmes", "programmes", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF9 is -1 with bits 1 and 2 cleared. For example, {"ok":true,"programmes":[]}
        // leaves 0xFFFFFFFB, so it takes the reflective path and channelId gets its default.
        if (mask0 == 0xFFFFFFF9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return EpgResponse(
                ok = ok ?: throw Util.missingProperty("ok", "ok", reader),
                channelId = channelId,
                programmes = programmes as List<Programme>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EpgResponse> = this.constructorRef ?: run {
                // These types must match the defaults constructor exactly: the three properties,
                // then the int mask, then the marker class.
                val constructorProperties: Array<Class<*>> =
                    arrayOf(Boolean::class.javaPrimitiveType!!, String::class.java,
                            List::class.java, Int::class.javaPrimitiveType!!,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                EpgResponse::class.java.getDeclaredConstructor(*constructorProperties)
                    .also { this.constructorRef = it }
            }
            return localConstructor.newInstance(
                ok ?: throw Util.missingProperty("ok", "ok", reader),
                channelId,
                programmes,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: EpgResponse?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, `value`.ok)
        // channelId may be null, and whether that pair is emitted depends on the writer's
        // serializeNulls setting.
        writer.name("channel_id")
        nullableStringAdapter.toJson(writer, `value`.channelId)
        writer.name("programmes")
        listOfProgrammeAdapter.toJson(writer, `value`.programmes)
        writer.endObject()
    }
}
