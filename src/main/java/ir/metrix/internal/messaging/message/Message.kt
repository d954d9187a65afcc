/*
 * Open base for messages: an id and a type.
 */
package ir.metrix.internal.messaging.message

open class Message(val id: String, val type: String)
