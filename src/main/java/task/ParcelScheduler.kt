package task

/**
 * Handed in by the parcel poster: asks for the next parcel, or for a retry of the failed one.
 */
interface ParcelScheduler {
    fun scheduleNext()

    fun scheduleRetry()
}
