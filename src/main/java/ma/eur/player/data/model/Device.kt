/*
 * Represents the device record returned after activation, with its MAC, key, status, trial flag
 * and expiry.
 */
package ma.eur.player.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * isTrial is false when its key is absent, and expiresAt is kept as a raw string without any date
 * parsing.
 */
@JsonClass(generateAdapter = true)
data class Device(
    val mac: String,
    @Json(name = "device_key") val deviceKey: String?,
    val status: String,
    @Json(name = "is_trial") val isTrial: Boolean = false,
    @Json(name = "expires_at") val expiresAt: String? = null,
)
