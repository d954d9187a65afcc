package ir.metrix.tasks

import app.scheduler.TaskResult
import ir.metrix.CoreComponent
import storage.SdkRegistry
import task.ParcelScheduler

/**
 * The task that posts the pending messages in parcels.
 */
class ParcelPosterTask {
    object Options

    /**
     * Called by the system's job scheduler when it runs the scheduled posting: the core's messaging
     * sends the pending messages, and the outcome is reported to [result].
     */
    fun perform(result: TaskResult) =
        (SdkRegistry.getComponent(CoreComponent::class.java) as CoreComponent).messagingManager.sendParcel(object : ParcelScheduler {
            override fun scheduleNext() = result.success()

            override fun scheduleRetry() = result.retry()
        })
}
