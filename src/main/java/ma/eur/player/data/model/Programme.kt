package ma.eur.player.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One EPG programme entry. */
@JsonClass(generateAdapter = true)
data class Programme(
    @Json(name = "start_at") val startAt: String,
    @Json(name = "stop_at") val stopAt: String,
    val title: String,
    val description: String? = null,
    val category: String? = null,
)
