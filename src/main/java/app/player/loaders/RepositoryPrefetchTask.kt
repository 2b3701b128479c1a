/*
 * Asks the shared repository to prefetch its data when run.
 */
package app.player.loaders

import ma.eur.player.AppServices

class RepositoryPrefetchTask() {
    private suspend fun fetch() {
            AppServices.repository.prefetch()
        }
    suspend fun run() {
        fetch()
    }
}
