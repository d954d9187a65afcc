/*
 * Handles a failed parcel post by logging the error with the parcel's message count and scheduling
 * a retry, so its messages stay pending.
 */
package messaging

import logging.logger
import task.ParcelScheduler

internal class ParcelSendFailureHandler(
    private val manager: MessagingManager,
    private val parcel: StampedParcel,
    private val scheduler: ParcelScheduler
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        logger.warn("Messaging", "Parcel sending failed, scheduling a retry", e, "Event Count" to parcel.messages.size, "Cause" to e.localizedMessage)
        scheduler.scheduleRetry()
    }
}
