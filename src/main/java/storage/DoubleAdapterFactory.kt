/*
 * Moshi adapter factory for boxed Double types that reads JSON numbers as Long when they are
 * written without a decimal point and as Double otherwise, handing other tokens and all writing to
 * the next adapter in the chain.
 */
package storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class DoubleAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != Double::class && type != java.lang.Double::class.java) {
            return null
        }
        // nextAdapter skips this factory, so the delegate is a built-in adapter and the lookup
        // does not come back here.
        val delegate = moshi.nextAdapter<Any>(this, type, annotations)
        return DoubleOrLongAdapter(delegate)
    }

    // Reads whole numbers as Long and numbers with a decimal point as Double
    class DoubleOrLongAdapter(val delegate: JsonAdapter<Any?>) : JsonAdapter<Any?>() {

        override fun fromJson(reader: JsonReader): Any? {
            if (reader.peek() != JsonReader.Token.NUMBER) {
                return delegate.fromJson(reader)
            }
            val number = reader.nextString()
            // The text decides the type: "3" becomes Long 3, and "3.50" becomes Double 3.5.
            return if (number.contains(".")) {
                number.toDouble()
            } else {
                number.toLong()
            }
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            delegate.toJson(writer, value)
        }
    }
}
