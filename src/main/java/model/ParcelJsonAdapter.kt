package model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A parcel as the JSON object that its own writeJson fills; parcels are only sent, never read.
 */
class ParcelJsonAdapter(private val moshi: Moshi) : JsonAdapter<Parcel>() {
    override fun fromJson(reader: JsonReader): Parcel = throw UnsupportedOperationException("Parcels are only written")

    override fun toJson(writer: JsonWriter, value: Parcel?) {
        writer.beginObject()
        value!!.writeJson(moshi, writer)
        writer.endObject()
    }

    companion object {
        @JvmField
        val FACTORY = Factory { type, annotations, moshi ->
            if (annotations.isNotEmpty() || Types.getRawType(type) != Parcel::class.java) null else ParcelJsonAdapter(moshi).nullSafe()
        }
    }
}
