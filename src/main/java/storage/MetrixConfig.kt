/*
 * Keeps SDK settings as strings in a map named sdk-config from storage and reads them back as
 * typed values. Each typed getter returns the caller's default without logging when the entry is
 * missing or empty, and it logs a warning and returns the default when the entry cannot be parsed.
 * fetchConfig merges the server's map into the same store and tells the task result to succeed or
 * retry. scheduleFetch reads configUpdateInterval from that store to set the period of the fetch
 * task, so a fetched interval takes effect on the next scheduling.
 */
package storage

import app.core.TimeSpan
import app.core.days
import app.core.enqueueWithCallbacks
import app.core.millis
import app.scheduler.TaskResult
import ir.metrix.tasks.ConfigFetchTask
import logging.logger
import network.NetworkCourier
import task.TaskScheduler

internal class MetrixConfig(
    private val taskScheduler: TaskScheduler,
    private val networkCourier: NetworkCourier,
    private val moshi: MoshiProvider,
    storage: MetrixStorage
) {

    private val store = storage.createStoredMap("sdk-config", String::class.java)

    val configStore get() = store

    private fun logInvalidValue(key: String, value: String, typeName: String) {
        logger.warn("Config", "There was an invalid $typeName value in the config store",
            "key" to key,
            "value" to value)
    }

    fun getString(key: String, defaultValue: String): String {
        return store[key] ?: defaultValue
    }

    /**
     * Stored durations are plain millisecond counts: "5000" gives a five-second span, while "5s"
     * fails toLongOrNull, is logged and yields the default.
     */
    fun getDuration(key: String, defaultValue: TimeSpan): TimeSpan {
        val stringValue = getStringOrNull(key)
        if (stringValue == null) {
            // Since there wasn't a saved value for this key, simply return the default and do not
            // log anything.
            return defaultValue
        }

        return stringValue
            .toLongOrNull()
            ?.let(::millis)
            ?: run {
                logInvalidValue(key, stringValue, "long")
                defaultValue
            }
    }

    private fun getStringOrNull(key: String): String? {
        // A key stored as "" is treated the same as a missing key.
        return getString(key, "").takeIf { it.isNotEmpty() }
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        val stringVal = getStringOrNull(key) ?: return default
        // The match ignores case, so "TRUE" reads as true; "yes" is logged and yields the default.
        return when {
            "true".equals(stringVal, ignoreCase = true) -> true
            "false".equals(stringVal, ignoreCase = true) -> false
            else -> {
                logInvalidValue(key, stringVal, "boolean")
                default
            }
        }
    }

    fun getInt(key: String, default: Int): Int {
        val stringVal = getStringOrNull(key) ?: return default
        return stringVal.toIntOrNull() ?: run {
            logInvalidValue(key, stringVal, "integer")
            default
        }
    }

    /**
     * Fetches a new SDK config from network and saves it in the config store.
     * [result] is notified of success, or of failure so that a retry can be scheduled.
     */
    fun fetchConfig(result: TaskResult) {
        // putAll overwrites keys that come back in the response and leaves stored keys the
        // response omits; SdkRegistry.appId must already be assigned here.
        networkCourier.apiService.getSdkConfig("2.4.0", 200040099, SdkRegistry.appId).enqueueWithCallbacks(
            onResponse = {
                logger.info("Config", "New SDK config was retrieved successfully.", "Config" to it)
                // Save fetched config to the config store
                @Suppress("UNCHECKED_CAST")
                store.putAll(it as Map<String, String>)
                result.success()
            },
            onFailure = {
                logger.error("Config", "Failure trying to get SDK config. Scheduling a retry.", it)
                result.retry()
            })
    }

    fun scheduleFetch() {
        // Three days is used when the interval is missing or is not a millisecond count.
        val configInterval = getDuration("configUpdateInterval", days(3L))
        taskScheduler.schedule(ConfigFetchTask.Options(configInterval))
    }
}
