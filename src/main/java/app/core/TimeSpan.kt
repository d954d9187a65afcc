/*
 * Represents a duration as an amount plus a TimeUnit, and delegates unit conversions to TimeUnit.
 * Equality, hashing, comparison and subtraction all go through milliseconds, so 60 SECONDS equals
 * 1 MINUTES.
 */
package app.core

import java.util.concurrent.TimeUnit

open class TimeSpan(val amount: Long, val timeUnit: TimeUnit) {
    constructor(amount: Int, timeUnit: TimeUnit) : this(amount.toLong(), timeUnit)

    fun toMillis() = timeUnit.toMillis(amount)
    fun toSeconds() = timeUnit.toSeconds(amount)
    fun toMinutes() = timeUnit.toMinutes(amount)
    fun toHours() = timeUnit.toHours(amount)
    fun toDays() = timeUnit.toDays(amount)

    /**
     * The result is always in milliseconds and may be negative.
     */
    operator fun minus(other: TimeSpan) = millis(toMillis() - other.toMillis())

    fun compareWith(other: TimeSpan) = toMillis().compareTo(other.toMillis())

    override fun toString() = toMillis().toString()
    override fun equals(other: Any?) = other is TimeSpan && toMillis() == other.toMillis()
    override fun hashCode() = toMillis().hashCode()

    /**
     * Splits the milliseconds into their nonzero parts. For example, 90061001 ms gives "1 days 1
     * hours 1 minutes 1 seconds 1 milliseconds". Under a day, the result starts with a space.
     */
    fun toReadableString(): String {
        var remaining = toMillis()
        if (remaining == 0L) return "0"
        var result = ""
        val day = remaining / (24 * 60 * 60 * 1000)
        if (day > 0) result += "$day days"
        remaining %= 24 * 60 * 60 * 1000

        val hour = remaining / (60 * 60 * 1000)
        if (hour > 0) result += " $hour hours"
        remaining %= 60 * 60 * 1000

        val minute = remaining / (60 * 1000)
        if (minute > 0) result += " $minute minutes"
        remaining %= 60 * 1000

        val second = remaining / 1000
        if (second > 0) result += " $second seconds"
        remaining %= 1000

        if (remaining > 0) result += " $remaining milliseconds"
        return result
    }
}
