/*
 * Timeshift response with an optional url and url_alt, each null when missing.
 */
package ma.eur.player.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeshiftResponse(
    val url: String? = null,
    @Json(name = "url_alt") val urlAlt: String? = null,
)
