/*
 * Lets Moshi read and write LinkedHashMap values by delegating to the adapter Moshi already has
 * for a Map with the same key and value types. Reading copies the parsed map into a new
 * LinkedHashMap, which keeps the order of its keys.
 */
package ir.metrix.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

/**
 * JSON objects as LinkedHashMaps, in the order of their keys; the entries go through the Map adapter.
 */
class LinkedHashMapJsonAdapter(private val delegate: JsonAdapter<Map<Any?, Any?>>) : JsonAdapter<LinkedHashMap<Any?, Any?>>() {
    override fun fromJson(reader: JsonReader) = delegate.fromJson(reader)?.let { LinkedHashMap(it) }

    override fun toJson(writer: JsonWriter, value: LinkedHashMap<Any?, Any?>?) = delegate.toJson(writer, value)

    companion object {
        @JvmField
        val FACTORY = Factory { type, annotations, moshi ->
            if (annotations.isNotEmpty() || Types.getRawType(type) != LinkedHashMap::class.java) null
            else {
                // A raw LinkedHashMap has no type arguments, so it is handled as a map from Any to
                // Any.
                val (key, value) = (type as? ParameterizedType)?.actualTypeArguments ?: arrayOf(Any::class.java, Any::class.java)
                LinkedHashMapJsonAdapter(moshi.adapter(Types.newParameterizedType(Map::class.java, key, value)))
            }
        }
    }
}
