/*
 * Holds the parsed result of an activation call: a success flag plus the device record, if one is
 * returned.
 */
package ma.eur.player.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivateResponse(
    val ok: Boolean,
    val device: Device? = null,
)
