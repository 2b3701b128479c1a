/*
 * JSON record of a stored playlist with a numeric id, name and source_type; url, Xtream host,
 * username and expires_at become null when absent. It has no password field.
 */
package ma.eur.player.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Playlist(
    val id: Long,
    val name: String,
    @Json(name = "source_type") val sourceType: String,
    val url: String? = null,
    @Json(name = "xtream_host")     val xtreamHost: String? = null,
    @Json(name = "xtream_username") val xtreamUsername: String? = null,
    @Json(name = "expires_at") val expiresAt: String? = null
)
