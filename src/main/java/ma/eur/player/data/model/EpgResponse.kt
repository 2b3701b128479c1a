/*
 * JSON reply holding a required success flag, optional channel_id, and programmes defaulting
 * empty.
 */
package ma.eur.player.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpgResponse(
    val ok: Boolean,
    @Json(name = "channel_id") val channelId: String? = null,
    val programmes: List<Programme> = emptyList()
)
