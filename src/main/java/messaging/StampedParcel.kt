/*
 * Copies a parcel's fields and adds the given stamps when it is written as JSON.
 */
package messaging

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import model.Parcel
import stamp.Stamp

internal class StampedParcel(
    parcel: Parcel,
    private val stamps: List<Stamp>
) : Parcel(
    parcel.id,
    parcel.timestamp,
    parcel.messages,
    parcel.sessionId,
    parcel.appId,
    parcel.deviceId,
    parcel.type
) {
    /**
     * Writes the parcel's own fields first, then a metaData object with one entry per stamp, named
     * by the stamp's key and written by the stamp itself.
     */
    override fun writeJson(moshi: Moshi, writer: JsonWriter) {
        super.writeJson(moshi, writer)
        writer.name("metaData")
        writer.beginObject()
        stamps.forEach {
            writer.name(it.key)
            it.writeJson(moshi, writer)
        }
        writer.endObject()
    }
}
