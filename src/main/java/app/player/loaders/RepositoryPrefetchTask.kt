package app.player.loaders

import com.google.android.gms.internal.cast.o_2

class RepositoryPrefetchTask() {
    private suspend fun fetch() {
            o_2.e.prefetch()
        }
    /**
     * Any exception from the prefetch reaches the caller uncaught.
     */
    suspend fun run() {
        fetch()
    }
}
