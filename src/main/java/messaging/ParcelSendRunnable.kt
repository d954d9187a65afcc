/*
 * Treats a post with an empty body like a successful one: messages are marked sent and the next
 * run is scheduled.
 */
package messaging

import task.ParcelScheduler

internal class ParcelSendRunnable(
    private val manager: MessagingManager,
    private val parcel: StampedParcel,
    private val scheduler: ParcelScheduler
) : () -> Unit {
    override fun invoke() {
        manager.onParcelSent(parcel.messages)
        scheduler.scheduleNext()
    }
}
