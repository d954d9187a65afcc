package model

import app.core.TimeSpan
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.metrix.internal.messaging.message.Message

/**
 * A batch of messages sent in one request.
 */
open class Parcel(
    val id: String,
    val timestamp: TimeSpan,
    val messages: List<Message>,
    val sessionId: String?,
    val appId: String,
    val deviceId: String?,
    val type: String
) {
    /**
     * Writes the parcel's fields into the JSON object that the caller has opened.
     */
    open fun writeJson(moshi: Moshi, writer: JsonWriter) {
        writer.name("id").value(id)
        writer.name("timestamp").value(timestamp.toMillis())
        writer.name("messages").beginArray()
        messages.forEach { writer.beginObject().name("id").value(it.id).name("type").value(it.type).endObject() }
        writer.endArray()
        writer.name("sessionId").value(sessionId)
        writer.name("appId").value(appId)
        writer.name("deviceId").value(deviceId)
        writer.name("type").value(type)
    }
}
