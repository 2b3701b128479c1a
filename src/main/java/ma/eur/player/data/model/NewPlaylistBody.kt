/*
 * JSON request body for creating a playlist: a required name and source_type, plus an optional url
 * or Xtream host, username and password.
 */
package ma.eur.player.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewPlaylistBody(
    val name: String,
    @Json(name = "source_type") val sourceType: String,
    val url: String? = null,
    @Json(name = "xtream_host") val xtreamHost: String? = null,
    @Json(name = "xtream_username") val xtreamUsername: String? = null,
    @Json(name = "xtream_password") val xtreamPassword: String? = null
)
