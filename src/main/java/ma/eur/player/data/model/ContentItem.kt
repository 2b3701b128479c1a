/*
 * Describes one playable or browsable catalog entry, parsed by Moshi from the content list and
 * serializable through java.io.Serializable.
 */
package ma.eur.player.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The fields id, name and kind must be present and non-null; tvArchive and adult fall back to
 * false, and the other fields fall back to null, when their keys are absent.
 */
@JsonClass(generateAdapter = true)
data class ContentItem(
    val id: String,
    val name: String,
    val logo: String? = null,
    val group: String? = null,
    @Json(name = "tvgId") val tvgId: String? = null,
    val url: String? = null,
    @Json(name = "url_alt") val urlAlt: String? = null,
    @Json(name = "tv_archive") val tvArchive: Boolean = false,
    val adult: Boolean = false,
    val kind: String,
    val plot: String? = null,
    val rating: String? = null,
    val year: String? = null,
    @Json(name = "releaseDate") val releaseDate: String? = null,
    val added: String? = null,
    val cast: String? = null,
) : java.io.Serializable
