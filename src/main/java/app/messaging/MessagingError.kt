/*
 * Holds an error code, a message and optional details as a throwable.
 */
package app.messaging

class MessagingError(val code: String, override val message: String?, val details: Any?) :
    Throwable()
