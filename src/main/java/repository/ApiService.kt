/*
 * Declares the provider's endpoints as Retrofit suspend functions, with paths relative to the base
 * URL given to the builder. Typed replies are decoded by the converter the builder installs. The
 * info, episodes and stream endpoints return the raw ResponseBody for the caller to read as text.
 * The two header names in the companion are the ones the repository's interceptor sets on every
 * request.
 */
package repository

import ma.eur.player.data.model.ActivateBody
import ma.eur.player.data.model.ActivateResponse
import ma.eur.player.data.model.ContentResponse
import ma.eur.player.data.model.EpgResponse
import ma.eur.player.data.model.MirrorsResponse
import ma.eur.player.data.model.PlaylistsResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The provider's API. Every request carries the device's MAC in the [DEVICE_HEADER] header (and
 * its key in [KEY_HEADER] once activated); see [ApiRepository].
 */
interface ApiService {
    /**
     * The Moshi converter serializes the body into the JSON payload of the POST.
     */
    @POST("api/activate")
    suspend fun activate(@Body body: ActivateBody): ActivateResponse

    @GET("api/playlists")
    suspend fun playlists(): PlaylistsResponse

    @GET("api/playlists/{playlist}/live")
    suspend fun contentItems(@Path("playlist") playlistId: Long): ContentResponse

    @GET("api/playlists/{playlist}/movies")
    suspend fun vodItems(@Path("playlist") playlistId: Long): ContentResponse

    @GET("api/playlists/{playlist}/series")
    suspend fun seriesItems(@Path("playlist") playlistId: Long): ContentResponse

    @GET("api/playlists/{playlist}/movies/{id}/info")
    suspend fun movieInfo(@Path("id") id: String, @Path("playlist") playlistId: Long): ResponseBody

    @GET("api/playlists/{playlist}/series/{id}/info")
    suspend fun seriesInfo(@Path("id") id: String, @Path("playlist") playlistId: Long): ResponseBody

    @GET("api/playlists/{playlist}/series/{id}/episodes")
    suspend fun seriesEpisodes(@Path("id") id: String, @Path("playlist") playlistId: Long): ResponseBody

    /**
     * limit goes out as a query parameter, e.g. channel abc with limit 10 requests
     * api/epg/abc?limit=10.
     */
    @GET("api/epg/{channel}")
    suspend fun getEpg(@Path("channel") channelId: String, @Query("limit") limit: Int): EpgResponse

    /** Live stream of a channel: `{"url": .., "url_alt": ..}`. */
    @GET("api/stream/{channel}")
    suspend fun streamUrl(@Path("channel") channelId: String, @Query("start") startedAt: Long): ResponseBody

    /** Catch-up of a channel from [startedAt] (seconds since the epoch): `{"url": .., "url_alt": ..}`. */
    @GET("api/timeshift/{channel}")
    suspend fun timeshiftUrl(@Path("channel") channelId: String, @Query("start") startedAt: Long): ResponseBody

    @GET("api/mirrors")
    suspend fun mirrors(): MirrorsResponse

    /**
     * Compile-time constants, so Java callers and annotation arguments can use them directly.
     */
    companion object {
        const val DEVICE_HEADER = "X-Device-Mac"
        const val KEY_HEADER = "X-Device-Key"
    }
}
