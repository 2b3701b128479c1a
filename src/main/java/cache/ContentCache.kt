/*
 * Serves content lists from two levels: a concurrent in-memory map under key(), and JSON files
 * named by fileFor. get and load look in memory first; on a miss they parse the file and keep the
 * result in memory. put always writes memory but writes the file only when the preference allows
 * it, and remove and clear drop both levels.
 */
package cache

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ma.eur.player.data.model.ContentItem
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Content lists per playlist and kind ("live", "movie", "series"): in memory, and in one JSON file
 * each under [dir] while the "allow_local_storage" preference is on. A file is fresh for [TTL_MS].
 */
class ContentCache(private val dir: File, private val prefs: SharedPreferences) {
    /**
     * The field is public to Java code. Entries here never expire, so get returns them whatever
     * the file's age, including a list that load read from a stale file.
     */
    @JvmField
    val entries = ConcurrentHashMap<String, List<ContentItem>>()

    private val adapter: JsonAdapter<List<ContentItem>> = Moshi.Builder().build()
        .adapter(Types.newParameterizedType(List::class.java, ContentItem::class.java))

    fun fileFor(playlistId: Long, kind: String): File = File(dir, "${playlistId}_$kind.json")

    /**
     * Age is taken from the file's lastModified. With the six-hour TTL, a file written 5 h ago is
     * fresh and one written 7 h ago is not.
     */
    fun isFresh(playlistId: Long, kind: String): Boolean {
        val file = fileFor(playlistId, kind)
        return file.exists() && System.currentTimeMillis() - file.lastModified() < TTL_MS
    }

    /** The list in memory, or from a fresh file; null when there is neither. */
    fun get(playlistId: Long, kind: String): List<ContentItem>? =
        entries[key(playlistId, kind)] ?: if (isFresh(playlistId, kind)) load(playlistId, kind) else null

    /** The list in memory, or from its file however old; null when there is neither. */
    fun load(playlistId: Long, kind: String): List<ContentItem>? {
        entries[key(playlistId, kind)]?.let { return it }
        val file = fileFor(playlistId, kind)
        // A missing file, unreadable text or JSON that Moshi rejects all give null, and a null
        // result is never stored in memory.
        val items = if (file.exists()) runCatching { adapter.fromJson(file.readText()) }.getOrNull() else null
        items?.let { entries[key(playlistId, kind)] = it }
        return items
    }

    fun put(playlistId: Long, kind: String, items: List<ContentItem>) {
        entries[key(playlistId, kind)] = items
        // The preference defaults to true. With it off, the list lives only in memory and any
        // older file stays on disk untouched.
        if (prefs.getBoolean("allow_local_storage", true)) {
            dir.mkdirs()
            fileFor(playlistId, kind).writeText(adapter.toJson(items))
        }
    }

    fun remove(playlistId: Long, kind: String) {
        entries.remove(key(playlistId, kind))
        fileFor(playlistId, kind).delete()
    }

    /** Forgets every list, in memory and on files. */
    fun clear() {
        entries.clear()
        // listFiles gives null when dir does not exist, which leaves nothing to delete. Every file
        // in dir is removed, not only the JSON ones.
        dir.listFiles()?.forEach { it.delete() }
    }

    companion object {
        const val TTL_MS = 6 * 60 * 60 * 1000L

        @JvmStatic
        fun key(playlistId: Long, kind: String): String = "$playlistId:$kind"
    }
}
