package stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Data added to a parcel's metaData under its key.
 */
interface Stamp {
    val key: String

    fun writeJson(moshi: Moshi, writer: JsonWriter)
}
