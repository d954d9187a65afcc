/*
 * Handles a parcel post that returned a body: it marks the messages sent through the manager, then
 * schedules the next run.
 */
package messaging

import task.ParcelScheduler

internal class ParcelSendCallback(
    private val manager: MessagingManager,
    private val parcel: StampedParcel,
    private val scheduler: ParcelScheduler
) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        manager.onParcelSent(parcel.messages)
        scheduler.scheduleNext()
    }
}
