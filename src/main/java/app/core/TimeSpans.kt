/*
 * Factory helpers that build TimeSpan values in each unit, read the wall clock as a millisecond
 * TimeSpan, and render an elapsed span in its largest fitting unit.
 */
package app.core

import java.util.concurrent.TimeUnit
import kotlin.math.pow

@Suppress("NOTHING_TO_INLINE")
inline fun millis(amount: Long) = TimeSpan(amount, TimeUnit.MILLISECONDS)

@Suppress("NOTHING_TO_INLINE")
inline fun seconds(amount: Long) = TimeSpan(amount, TimeUnit.SECONDS)

/**
 * Computes base^exponent through a Double and then truncates it, e.g. (2, 3) gives 8 seconds.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun secondsPowered(base: Int, exponent: Int) =
    TimeSpan(base.toDouble().pow(exponent).toLong(), TimeUnit.SECONDS)

@Suppress("NOTHING_TO_INLINE")
inline fun minutes(amount: Long) = TimeSpan(amount, TimeUnit.MINUTES)

@Suppress("NOTHING_TO_INLINE")
inline fun hours(amount: Long) = TimeSpan(amount, TimeUnit.HOURS)

@Suppress("NOTHING_TO_INLINE")
inline fun days(amount: Long) = TimeSpan(amount, TimeUnit.DAYS)

@Suppress("NOTHING_TO_INLINE")
inline fun currentTimeMillis() = System.currentTimeMillis()

@Suppress("NOTHING_TO_INLINE")
inline fun now(): TimeSpan = millis(currentTimeMillis())

/**
 * Picks the first unit the span is below. For example, 90 seconds is under an hour, so it shows "1
 * minutes".
 */
fun describeAgo(timeAgo: TimeSpan): String = when {
    timeAgo.compareWith(seconds(1)) < 0 -> "${timeAgo} millis"
    timeAgo.compareWith(minutes(1)) < 0 -> "${timeAgo.toSeconds()} seconds"
    timeAgo.compareWith(hours(1)) < 0 -> "${timeAgo.toMinutes()} minutes"
    timeAgo.compareWith(days(1)) < 0 -> "${timeAgo.toHours()} hours"
    else -> "${timeAgo.toDays()} days"
}
