/*
 * Keeps the messages waiting to be sent. In memory it holds a list of them and their ids, the ids
 * already sent, and a count per message type; SharedPreferences holds each message as JSON under
 * its id. The subscriber set up in init edits with apply, so a removed entry is written to disk
 * asynchronously. StoredMessageAdapter turns each entry into a flat map of strings and back.
 */
package store

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import event.StoreEvent
import ir.metrix.internal.messaging.message.Message
import ir.metrix.internal.messaging.message.StoredMessage
import model.SendPriority
import observable.Subject
import observable.logErrors
import storage.MoshiProvider

/**
 * The messages waiting to be sent: one JSON entry per message id in [preferences], and what is
 * known of them in memory. A Remove emitted on [storeEvents] deletes that entry.
 */
internal class MessageStore(val preferences: SharedPreferences, moshi: MoshiProvider) {
    val storedMessageAdapter: JsonAdapter<StoredMessage> = StoredMessageAdapter(moshi)
    val pendingMessages = mutableListOf<StoredMessage>()
    val pendingMessageIds = mutableSetOf<String>()
    val sentMessageIds = mutableSetOf<String>()
    val messageTypeCounts = mutableMapOf<String, Int>()
    val storeEvents = Subject<StoreEvent>()

    init {
        storeEvents.logErrors(arrayOf("EventStore")) {
            if (it is StoreEvent.Remove) preferences.edit().remove(it.id).apply()
        }
    }

    /**
     * Adds one to the count for type; the first call for a type stores 1, so two calls for "a"
     * leave 2.
     */
    fun countMessageType(type: String) {
        messageTypeCounts[type] = (messageTypeCounts[type] ?: 0) + 1
    }

    /**
     * A stored message as {"id": ..., "type": ..., "sendPriority": ...}.
     */
    private class StoredMessageAdapter(moshi: MoshiProvider) : JsonAdapter<StoredMessage>() {
        private val fields = moshi.moshi.adapter<Map<String, String>>(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
        private val priority = moshi.adapterForClass(SendPriority::class.java)

        override fun fromJson(reader: JsonReader): StoredMessage {
            val map = fields.fromJson(reader) ?: throw JsonDataException("No stored message")
            fun field(name: String) = map[name] ?: throw JsonDataException("No $name in stored message")
            // The priority is stored by its enum name, so "IMMEDIATE" reads back as
            // SendPriority.IMMEDIATE; a missing id, type or sendPriority throws JsonDataException.
            return StoredMessage(Message(field("id"), field("type")), priority.fromJsonValue(field("sendPriority"))!!)
        }

        override fun toJson(writer: JsonWriter, value: StoredMessage?) = fields.toJson(writer, value?.let {
            mapOf("id" to it.message.id, "type" to it.message.type, "sendPriority" to it.sendPriority.name)
        })
    }
}
