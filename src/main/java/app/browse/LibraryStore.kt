/*
 * Stores the library as plain preference entries: favourites as one string set, each recent list
 * as one newline-joined string, and each last-played field under a key built from the kind. Every
 * write goes through apply.
 */
package app.browse

import android.content.SharedPreferences

/**
 * The user's library in [prefs]: favourites ("kind|id" keys), recently watched ids per kind (newest
 * first), the last played stream per kind, and the browse screen's saved category and item.
 */
class LibraryStore(@JvmField val prefs: SharedPreferences) {
    /** Whether the item is a favourite. */
    fun isFavorite(kind: String, id: String): Boolean = "$kind|$id" in favorites()

    /** Adds or removes the favourite; returns the new state. */
    fun toggleFavorite(kind: String, id: String): Boolean {
        val key = "$kind|$id"
        // The set that getStringSet returns must not be modified, so changes go to a copy, which
        // is then stored whole.
        val keys = favorites().toMutableSet()
        val added = keys.add(key)
        // add returns false when the key is already there, so a second toggle of the same item
        // removes it and returns false.
        if (!added) keys.remove(key)
        prefs.edit().putStringSet(FAVORITES, keys).apply()
        return added
    }

    /** Every favourite, as "kind|id". */
    fun favorites(): Set<String> = prefs.getStringSet(FAVORITES, null) ?: emptySet()

    /** Recently watched ids of a kind, newest first. */
    fun recent(kind: String): List<String> =
        prefs.getString(RECENT + kind, null)?.split('\n')?.filter { it.isNotEmpty() } ?: emptyList()

    /** Records an opened item as the newest recently watched one. */
    fun addRecent(kind: String, id: String) {
        // Puts id first, drops its older copy and keeps at most 50: with stored [b, a], adding a
        // gives [a, b].
        val ids = (listOf(id) + recent(kind).filter { it != id }).take(MAX_RECENT)
        prefs.edit().putString(RECENT + kind, ids.joinToString("\n")).apply()
    }

    /** Records the last played stream of a kind. */
    fun saveLastPlayed(kind: String, name: String, url: String, logo: String?, urlAlt: String?) {
        // putString with null removes the key, so a null logo or urlAlt clears the value stored
        // before.
        prefs.edit()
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
