package app.browse

import android.content.SharedPreferences

/**
 * The user's library in [n_3]: favourites ("kind|id" keys), recently watched ids per kind (newest
 * first), the last played stream per kind, and the browse screen's saved category and item.
 */
class LibraryStore(@JvmField val n_3: SharedPreferences) {
    /** Whether the item is a favourite. */
    fun B(kind: String, id: String): Boolean = "$kind|$id" in v()

    /** Adds or removes the favourite; returns the new state. */
    fun J(kind: String, id: String): Boolean {
        val key = "$kind|$id"
        val keys = v().toMutableSet()
        val added = keys.add(key)
        if (!added) keys.remove(key)
        n_3.edit().putStringSet(FAVORITES, keys).apply()
        return added
    }

    /** Every favourite, as "kind|id". */
    fun v(): Set<String> = n_3.getStringSet(FAVORITES, null) ?: emptySet()

    /** Recently watched ids of a kind, newest first. */
    fun G(kind: String): List<String> =
        n_3.getString(RECENT + kind, null)?.split('\n')?.filter { it.isNotEmpty() } ?: emptyList()

    /** Records an opened item as the newest recently watched one. */
    fun o(kind: String, id: String) {
        val ids = (listOf(id) + G(kind).filter { it != id }).take(MAX_RECENT)
        n_3.edit().putString(RECENT + kind, ids.joinToString("\n")).apply()
    }

    /** Records the last played stream of a kind. */
    fun H(kind: String, name: String, url: String, logo: String?, urlAlt: String?) {
        n_3.edit()
            .putString("last_${kind}_name", name)
            .putString("last_${kind}_url", url)
            .putString("last_${kind}_logo", logo)
            .putString("last_${kind}_url_alt", urlAlt)
            .apply()
    }

    private companion object {
        const val FAVORITES = "favorites"
        const val RECENT = "recent_"
        const val MAX_RECENT = 50
    }
}
