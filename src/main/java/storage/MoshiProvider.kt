/*
 * Holds the SDK's Moshi instance with its custom adapters and hands out adapters from it. enhance
 * builds a new instance from a copy of the current builder, so adapters taken before the call keep
 * the old configuration.
 */
package storage

import app.core.TimeUnitAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import ir.metrix.internal.DateAdapter
import ir.metrix.internal.LinkedHashMapJsonAdapter
import model.ParcelJsonAdapter
import java.lang.reflect.Type

internal class MoshiProvider(
    var moshi: Moshi = Moshi.Builder()
        .add(DoubleAdapterFactory())
        .add(TimeUnitAdapterFactory.instance)
        .add(DateAdapter())
        .add(LinkedHashMapJsonAdapter.FACTORY)
        .add(ParcelJsonAdapter.FACTORY)
        .build()
) {

    fun <T : Any> adapterForClass(type: Class<T>): JsonAdapter<T> {
        return moshi.adapter<T>(type)
    }

    fun adapterForType(type: Type): JsonAdapter<Any> {
        return moshi.adapter<Any>(type)
    }

    fun enhance(enhancer: (Moshi.Builder) -> Unit) {
        val builder = moshi.newBuilder()
        enhancer(builder)
        moshi = builder.build()
    }
}
