package app.session

import ma.eur.player.data.model.Programme
import repository.ApiRepository

/** Fetches EPG programmes for a channel from the API. */
class EpgFetch(
    private val repository: ApiRepository,
    private val channelId: String,
) {
    /**
     * The second argument is fixed at 20 for every channel.
     */
    suspend fun run(): List<Programme> = repository.api.getEpg(channelId, 20).programmes
}
