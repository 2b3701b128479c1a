/*
 * Reads and writes PlaylistsResponse JSON with Moshi, passing ok to a boolean adapter and
 * playlists to a List of Playlist adapter. fromJson uses an int mask to record whether playlists
 * appeared. If it did, the primary constructor is called. If not, the synthetic defaults
 * constructor is found by reflection once, cached in constructorRef and left to fill in the
 * default.
 */
package ma.eur.player.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaylistsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistsResponse>() {

    /**
     * Volatile so a constructor cached on one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PlaylistsResponse>? = null

    /**
     * selectName returns the index in this list, 0 for ok and 1 for playlists, or -1 for any other
     * name.
     */
    private val options = JsonReader.Options.of("ok", "playlists")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "ok")

    private val listOfPlaylistAdapter: JsonAdapter<List<Playlist>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Playlist::class.java),
            emptySet(),
            "playlists"
        )

    override fun toJson(writer: JsonWriter, value: PlaylistsResponse?) {
        if (value == null) {
            // Both fields are always written, so a non-null value is required.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value.ok)
        writer.name("playlists")
        listOfPlaylistAdapter.toJson(writer, value.playlists)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PlaylistsResponse {
        var okValue: Boolean? = null
        var playlistsValue: List<Playlist>? = null
        // Becomes -3 once "playlists" has been read.
        var mask = -1
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for ok throws here instead of being stored; playlists does
                // the same below.
                0 -> okValue = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ok", "ok", reader)
                1 -> {
                    playlistsValue = listOfPlaylistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playlists", "playlists", reader)
                    // Clearing bit 1 of -1 (all bits set) gives -3, which tells the synthetic
                    // constructor the second parameter was supplied.
                    mask = -3
                }
                else -> {
                    // Unknown names are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (mask == -3) {
            return PlaylistsResponse(
                okValue ?: throw Util.missingProperty("ok", "ok", reader),
                playlistsValue as List<Playlist>
            )
        }

        // "playlists" was absent: the synthetic constructor applies its default value.
        val constructor = constructorRef
            ?: PlaylistsResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // The arguments are ok, a null playlists, the mask with bit 1 still set so the default is
        // used, and a null marker.
        return constructor.newInstance(
            okValue ?: throw Util.missingProperty("ok", "ok", reader),
            playlistsValue,
            mask,
            null
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(PlaylistsResponse)"
}
