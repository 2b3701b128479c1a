/*
 * Converts MirrorsResponse to and from JSON with Moshi. fromJson reads each key, decodes hosts
 * through a list adapter and skips unknown names. A mask bit records whether hosts appeared, which
 * decides between the primary constructor and a cached reflective defaults constructor. toJson
 * writes only hosts.
 */
package ma.eur.player.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MirrorsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MirrorsResponse>() {
    /**
     * Index 0 is hosts, and any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hosts")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "hosts")

    @Volatile
    private var constructorRef: Constructor<MirrorsResponse>? = null

    /**
     * Capacity 37 is the exact length: 21 characters of prefix, 15 of class name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MirrorsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): MirrorsResponse {
        reader.beginObject()
        var hosts: List<String>? = null
        // Bit 0 stays set while hosts is absent, which makes the defaults constructor supply an
        // empty list.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hosts = listOfStringAdapter.fromJson(reader)
                    if (hosts == null) {
                        // An explicit null for hosts fails instead of falling back to the empty
                        // default.
                        throw Util.unexpectedNull("hosts", "hosts", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only a payload with hosts clears bit 0 and reaches this branch. For example, {} keeps
        // mask -1 and uses the reflective constructor.
        if (mask0 == 0xFFFFFFFE.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return MirrorsResponse(
                hosts = hosts as List<String>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MirrorsResponse> = this.constructorRef ?: run {
                // The types must line up with the defaults constructor: the list, the int mask,
                // then the marker.
                val constructorProperties: Array<Class<*>> =
                    arrayOf(List::class.java, Int::class.javaPrimitiveType!!,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                MirrorsResponse::class.java.getDeclaredConstructor(*constructorProperties)
                    .also { this.constructorRef = it }
            }
            return localConstructor.newInstance(
                hosts,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: MirrorsResponse?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hosts")
        listOfStringAdapter.toJson(writer, `value`.hosts)
        writer.endObject()
    }
}
