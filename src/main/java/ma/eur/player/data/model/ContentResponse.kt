/*
 * Wraps a content listing, with a success flag and the parsed items.
 */
package ma.eur.player.data.model

import com.squareup.moshi.JsonClass

/**
 * When items is missing, it becomes an empty list instead of null.
 */
@JsonClass(generateAdapter = true)
data class ContentResponse(
    val ok: Boolean,
    val items: List<ContentItem> = emptyList(),
)
