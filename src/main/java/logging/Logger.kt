/*
 * Logs through android.util.Log. Each public method picks a level and passes its tag, message,
 * throwable and key-value pairs to one private log function, which joins them into a single entry.
 * LogBuilder gathers tags and an error step by step, then logs at its level with the throwable's
 * message.
 */
package logging

import android.util.Log

/**
 * The SDK's logger. Each line goes to android.util.Log under its tags, with the message, the
 * `key to value` data and the throwable's stack trace.
 */
object Logger {
    fun debug(tag: String, message: String, vararg data: Pair<String, Any?>) =
        log(Log.DEBUG, arrayOf(tag), message, null, data)

    fun info(tag: String, message: String, vararg data: Pair<String, Any?>) =
        log(Log.INFO, arrayOf(tag), message, null, data)

    fun warn(tag: String, message: String, vararg data: Pair<String, Any?>) =
        log(Log.WARN, arrayOf(tag), message, null, data)

    fun warn(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        log(Log.WARN, arrayOf(tag), message, throwable, data)

    fun error(tag: String, throwable: Throwable, vararg data: Pair<String, Any?>) =
        log(Log.ERROR, arrayOf(tag), throwable.message, throwable, data)

    fun error(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        log(Log.ERROR, arrayOf(tag), message, throwable, data)

    fun error() = LogBuilder(Log.ERROR)

    class LogBuilder(private val level: Int) {
        private var tags: Array<out String> = emptyArray()
        private var error: Throwable? = null

        fun withTag(vararg tags: String) = apply { this.tags = tags }

        fun withError(error: Throwable) = apply { this.error = error }

        fun log() = log(level, tags, error?.message, error, emptyArray())
    }

    /**
     * The lines are the message, then the pairs as "key: value" joined by commas, then the stack
     * trace, with a null message, empty data or a null throwable dropped. For example, message "x"
     * with data a to 1 gives "x" and "a: 1" on two lines.
     */
    private fun log(level: Int, tags: Array<out String>, message: String?, throwable: Throwable?, data: Array<out Pair<String, Any?>>) {
        val lines = listOfNotNull(
            message,
            data.joinToString { "${it.first}: ${it.second}" }.takeIf { data.isNotEmpty() },
            throwable?.let { Log.getStackTraceString(it) }
        )
        // Several tags become one tag joined by ", "; an empty tag array gives an empty tag.
        Log.println(level, tags.joinToString(), lines.joinToString("\n"))
    }
}

val logger = Logger
