/*
 * Either activates the device with the stored MAC and saves the returned key and expiry to
 * preferences, or fetches playlists; run returns either result as Any.
 */
package app.session

import ma.eur.player.data.model.ActivateBody
import ma.eur.player.data.model.Device
import ma.eur.player.data.model.Playlist
import repository.ApiRepository

/** Device activation or playlists fetch, stored device key and expiry go to SharedPreferences. */
class DeviceRequest(
    private val kind: Int,
    private val repository: ApiRepository,
) {
    /**
     * Any kind other than 0, not only KIND_PLAYLISTS, fetches playlists.
     */
    suspend fun run(): Any = when (kind) {
        KIND_ACTIVATE -> activate()
        else -> fetchPlaylists()
    }

    private suspend fun activate(): Device {
        val mac = repository.store.deviceMac
        val body = ActivateBody(mac = mac, appVersion = "2.0.0", platform = "android")
        val response = repository.api.activate(body)
        // A response without a device throws here, before anything is stored.
        val device = response.device ?: throw IllegalStateException("Empty activation response")
        // A null key keeps any earlier device_key, while app_expiry is written on every successful
        // activation.
        device.deviceKey?.let {
            repository.store.prefs.edit().putString("device_key", it).apply()
        }
        repository.store.prefs.edit().putString("app_expiry", device.expiresAt).apply()
        return device
    }

    private suspend fun fetchPlaylists(): List<Playlist> {
        return repository.api.playlists().playlists
    }

    companion object {
        const val KIND_ACTIVATE = 0
        const val KIND_PLAYLISTS = 1
    }
}
