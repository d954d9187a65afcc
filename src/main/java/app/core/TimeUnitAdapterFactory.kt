/*
 * Supplies Moshi adapters that read and write a TimeSpan as a bare JSON long, in the unit chosen
 * by an annotation on the field, with milliseconds as the default. The factory matches the
 * requested annotations against a fixed set of five annotation classes. It hands the matching
 * class to an adapter, which maps that class to a TimeUnit on every read and write.
 */
package app.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.metrix.utils.common.Days
import ir.metrix.utils.common.Hours
import ir.metrix.utils.common.Millis
import ir.metrix.utils.common.Minutes
import ir.metrix.utils.common.Seconds
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * This adapter factory is responsible for utilizing [Millis], [Seconds], [Minutes], [Hours], and
 * [Days] annotations for [TimeSpan] classes, and the default time unit is always milliseconds.
 */
class TimeUnitAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi move on to other factories for any other type.
        if (type != TimeSpan::class.java) return null
        // The first matching annotation in iteration order wins, and unrelated annotations are
        // ignored.
        annotations.forEach {
            timeUnitAnnotations.forEach { timeUnit ->
                if (it.annotationClass.java == timeUnit)
                    return TimeUnitJsonAdapter(timeUnit)
            }
        }
        return TimeUnitJsonAdapter(Millis::class.java)
    }

    class TimeUnitJsonAdapter(private val timeUnit: Any) : JsonAdapter<TimeSpan?>() {
        /**
         * Reads the number as it is in the adapter's unit, e.g. 5 under Minutes gives a 5-minute
         * span.
         */
        override fun fromJson(reader: JsonReader): TimeSpan = reader.nextLong().let { time ->
            when (timeUnit) {
                Millis::class.java -> TimeSpan(time, TimeUnit.MILLISECONDS)
                Seconds::class.java -> TimeSpan(time, TimeUnit.SECONDS)
                Minutes::class.java -> TimeSpan(time, TimeUnit.MINUTES)
                Hours::class.java -> TimeSpan(time, TimeUnit.HOURS)
                Days::class.java -> TimeSpan(time, TimeUnit.DAYS)
                else -> throw IllegalArgumentException("Invalid time unit annotation $timeUnit")
            }
        }

        /**
         * Converting truncates: 90 seconds written under Minutes becomes 1, so a round trip can
         * lose precision.
         */
        override fun toJson(writer: JsonWriter, value: TimeSpan?) {
            writer.value(
                when (timeUnit) {
                    Millis::class.java -> value?.toMillis()
                    Seconds::class.java -> value?.toSeconds()
                    Minutes::class.java -> value?.toMinutes()
                    Hours::class.java -> value?.toHours()
                    Days::class.java -> value?.toDays()
                    else -> throw IllegalArgumentException("Invalid time unit annotation $timeUnit")
                }
            )
        }
    }

    companion object {
        private val timeUnitAnnotations = setOf(
            Millis::class.java,
            Seconds::class.java,
            Minutes::class.java,
            Hours::class.java,
            Days::class.java
        )
        val instance = TimeUnitAdapterFactory()
    }
}
