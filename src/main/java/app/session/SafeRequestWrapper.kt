package app.session

import errors.ApiException
import kotlin.coroutines.cancellation.CancellationException
import repository.ApiRepository
import retrofit2.HttpException

/** Runs an API call and maps known HTTP statuses to user-facing [ApiException]s. */
class SafeRequestWrapper(
    private val block: suspend () -> Any?,
    private val repository: ApiRepository,
) {
    /**
     * Failures caught as Exception never escape (a cancellation is thrown on). They come back as
     * Result.failure wrapping an ApiException.
     */
    suspend fun run(): Result<Any?> = try {
        Result.success(block())
    } catch (e: HttpException) {
        // Only 401, 402 and 403 get specific text. Other codes appear in the message.
        val message = when (e.code()) {
            401 -> "Device not activated."
            402 -> "Subscription expired."
            403 -> "Device blocked."
            else -> "Request failed (HTTP ${e.code()})."
        }
        Result.failure(ApiException(message))
    } catch (e: CancellationException) {
        // A cancelled caller stops here instead of going on with a failure.
        throw e
    } catch (e: Exception) {
        // Falls back to "Network error" when the exception has no message.
        Result.failure(ApiException(e.message ?: "Network error"))
    }
}
