/*
 * JSON reply listing host strings; a missing hosts key yields empty.
 */
package ma.eur.player.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MirrorsResponse(val hosts: List<String> = emptyList())
