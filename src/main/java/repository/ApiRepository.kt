/*
 * Wraps a Retrofit client of the provider's API. An OkHttp interceptor stamps every request with
 * the device MAC and, once one is saved, the device key from the prefs. Each public call is a
 * suspend function that hands a block to safe, which runs it through SafeRequestWrapper and casts
 * the outcome to a typed Result. List and device calls delegate to request objects in app.session
 * that receive this repository, while the info calls return the raw body text. Stream lookups
 * parse a JSON reply into a ShiftUrl, and prefetch refreshes mirrors, which is volatile so any
 * thread reads the latest list.
 */
package repository

import app.session.ContentItemsFetch
import app.session.DeviceIdProvider
import app.session.DeviceRequest
import app.session.EpgFetch
import app.session.SafeRequestWrapper
import app.session.ShiftUrl
import app.session.StreamUrlFetch
import com.squareup.moshi.Moshi
import ma.eur.player.data.model.ContentItem
import ma.eur.player.data.model.Device
import ma.eur.player.data.model.Playlist
import ma.eur.player.data.model.Programme
import ma.eur.player.data.model.TimeshiftResponse
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The provider's API for the rest of the app. Every call runs through [SafeRequestWrapper], so
 * failures come back as `Result.failure(ApiException)`; the device identifies itself by its MAC.
 */
class ApiRepository(val store: DeviceIdProvider, baseUrl: String) {
    /**
     * One Moshi instance serves two uses: the Retrofit converter and the parsing of stream replies
     * in shiftUrl.
     */
    private val moshi = Moshi.Builder().build()

    /**
     * Built once per repository, but the interceptor runs on each request, so a MAC or key saved
     * after construction is picked up by the next call.
     */
    val api: ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder().header(ApiService.DEVICE_HEADER, store.deviceMac)
            // The key header is added only when the prefs hold device_key; without it a request
            // carries the MAC alone.
            store.prefs.getString("device_key", null)?.let { request.header(ApiService.KEY_HEADER, it) }
            chain.proceed(request.build())
        }.build())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(ApiService::class.java)

    /** The API hosts the server last named; filled by [prefetch]. */
    @Volatile
    var mirrors: List<String> = emptyList()
        /**
         * Only prefetch writes it, and it replaces the whole list rather than changing it in
         * place, so a reader holding the old list keeps a consistent one.
         */
        private set

    /**
     * The cast is unchecked: T must match what the block really returns (for activate, a Device),
     * or the mismatch surfaces as a ClassCastException only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> safe(block: suspend () -> Any?): Result<T> =
        SafeRequestWrapper(block, this).run() as Result<T>

    // A suspend function that returns Result has a mangled JVM name; @JvmName keeps its own name, so
    // that Java (the continuations in app/session) can call it.
    @JvmName("activate")
    suspend fun activate(): Result<Device> = safe { DeviceRequest(DeviceRequest.KIND_ACTIVATE, this).run() }

    @JvmName("fetchPlaylists")
    suspend fun fetchPlaylists(): Result<List<Playlist>> = safe { DeviceRequest(DeviceRequest.KIND_PLAYLISTS, this).run() }

    /**
     * The three catalogue calls differ only in the ContentItemsFetch kind constant; the playlist
     * id is passed through unchanged.
     */
    @JvmName("fetchLive")
    suspend fun fetchLive(playlistId: Long): Result<List<ContentItem>> =
        safe { ContentItemsFetch(ContentItemsFetch.KIND_CONTENT, this, playlistId).run() }

    @JvmName("fetchMovies")
    suspend fun fetchMovies(playlistId: Long): Result<List<ContentItem>> =
        safe { ContentItemsFetch(ContentItemsFetch.KIND_VOD, this, playlistId).run() }

    @JvmName("fetchSeries")
    suspend fun fetchSeries(playlistId: Long): Result<List<ContentItem>> =
        safe { ContentItemsFetch(ContentItemsFetch.KIND_SERIES, this, playlistId).run() }

    /** The raw info object of a movie. */
    @JvmName("loadMovieInfo")
    suspend fun loadMovieInfo(id: String, playlistId: Long): Result<String> = safe { api.movieInfo(id, playlistId).string() }

    /** The raw info object of a series. */
    @JvmName("loadSeriesInfo")
    suspend fun loadSeriesInfo(id: String, playlistId: Long): Result<String> = safe { api.seriesInfo(id, playlistId).string() }

    /** The raw episodes object of a series. */
    @JvmName("fetchSeriesEpisodes")
    suspend fun fetchSeriesEpisodes(seriesId: String, playlistId: Long): Result<String> =
        safe { api.seriesEpisodes(seriesId, playlistId).string() }

    @JvmName("loadProgrammes")
    suspend fun loadProgrammes(channelId: String): Result<List<Programme>> = safe { EpgFetch(this, channelId).run() }

    /** The live stream of [streamId] (the channel). */
    @JvmName("resolveStream")
    suspend fun resolveStream(itemId: String, streamId: String, index: Int, playlistId: Long): Result<ShiftUrl> =
        shiftUrl(StreamUrlFetch.KIND_LIVE, streamId, 0L)

    /** The catch-up stream of [channelId] from [startedAt], in seconds since the epoch. */
    @JvmName("resolveArchive")
    suspend fun resolveArchive(channelId: String, startedAt: Long): Result<ShiftUrl> =
        shiftUrl(StreamUrlFetch.KIND_CATCHUP, channelId, startedAt)

    /**
     * Both stream lookups meet here; the live one passes 0 as startedAt.
     */
    private suspend fun shiftUrl(kind: Int, channelId: String, startedAt: Long): Result<ShiftUrl> = safe {
        val text = StreamUrlFetch(kind, this, channelId, startedAt).run()
        // fromJson gives null for a JSON null body; that case and a reply without url both reach
        // the throw below, so no ShiftUrl is built without a URL.
        val reply = moshi.adapter(TimeshiftResponse::class.java).fromJson(text)
        // After the elvis throw, reply is smart-cast to non-null, so urlAlt is read without
        // another check.
        ShiftUrl(reply?.url ?: throw IllegalStateException("No stream URL"), reply.urlAlt)
    }

    /** Asks the server for its API hosts; a failure leaves the last known ones. */
    suspend fun prefetch() {
        // onSuccess runs only on success, so a failure keeps the previous list, which is empty
        // until the first successful call.
        safe<List<String>> { api.mirrors().hosts }.onSuccess { mirrors = it }
    }
}
