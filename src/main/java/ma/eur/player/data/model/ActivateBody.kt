/*
 * Defines the JSON request body for device activation, which identifies the device by its MAC
 * address and can also send the model, app version and platform.
 */
package ma.eur.player.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only mac is required, and the other fields default to null; Moshi writes appVersion under the
 * key app_version.
 */
@JsonClass(generateAdapter = true)
data class ActivateBody(
    val mac: String,
    val model: String? = null,
    @Json(name = "app_version") val appVersion: String? = null,
    val platform: String? = null,
)
