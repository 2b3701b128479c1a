/*
 * JSON reply with a required ok flag and playlists defaulting empty.
 */
package ma.eur.player.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistsResponse(
    val ok: Boolean,
    val playlists: List<Playlist> = emptyList()
)
