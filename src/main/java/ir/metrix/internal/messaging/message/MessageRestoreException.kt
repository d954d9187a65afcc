/*
 * An exception carrying a message and the cause that raised it.
 */
package ir.metrix.internal.messaging.message

class MessageRestoreException(message: String, cause: Throwable) : Exception(message, cause)
