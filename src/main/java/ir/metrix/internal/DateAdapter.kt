package ir.metrix.internal

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date

/**
 * Dates as JSON numbers of milliseconds since the epoch.
 */
class DateAdapter {
    @ToJson
    fun toJson(date: Date) = date.time

    @FromJson
    fun fromJson(time: Long) = Date(time)
}
