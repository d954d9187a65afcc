package app.core

import ir.metrix.utils.common.NetworkFailureResponseException
import logging.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shared no-op default for callers that don't need the response body.
 */
val ignoreResponse: (Any) -> Unit = IgnoreResponseHandler.instance

val ignoreError: (Throwable) -> Unit = IgnoreErrorHandler.instance

/**
 * A helper to simplify enqueuing an api call, focusing only on success and fail callbacks.
 *
 * @param onResponse will be called on success response and with actual value.
 * @param onEmptyBody will be called on success if the response body is null.
 * @param onFailure will be called if the call fails.
 */
fun Call<Any>.enqueueWithCallbacks(
    onResponse: (Any) -> Unit,
    onEmptyBody: (() -> Unit)? = null,
    onFailure: (Throwable) -> Unit
) {
    enqueue(object : Callback<Any> {
        override fun onFailure(call: Call<Any>, t: Throwable) {
            onFailure(t)
        }

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            // A non-2xx status goes to onFailure carrying the status code, so callers handle one
            // failure path.
            if (response.isSuccessful) {
                val body = response.body()
                // A success with no body is dropped when onEmptyBody is absent, and onResponse
                // never receives null.
                if (body == null) onEmptyBody?.invoke()
                else onResponse(body)
            } else onFailure(NetworkFailureResponseException(response.code()))
        }
    })
}

/**
 * A simpler helper to simplify enqueuing an api call recording possible errors to logger.
 *
 * @param errorLogTags these tags are attached to the logged errors.
 * @param onResponse will be called on success response and with actual value.
 */
fun Call<Any>.enqueueWithLogTags(errorLogTags: Array<String>, onResponse: (Any) -> Unit = ignoreResponse) {
    enqueue(object : Callback<Any> {
        override fun onFailure(call: Call<Any>, t: Throwable) {
            // Failures are only logged; the caller gets no callback.
            Logger.error()
                .withTag(*errorLogTags)
                .withError(t)
                .log()
        }

        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            if (response.isSuccessful) {
                // A successful empty body is dropped without logging.
                val body = response.body() ?: return
                onResponse(body)
            } else Logger.error()
                .withTag(*errorLogTags)
                .withError(NetworkFailureResponseException(response.code()))
                .log()
        }
    })
}
