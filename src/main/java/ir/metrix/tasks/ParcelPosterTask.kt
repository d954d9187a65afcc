package ir.metrix.tasks

/**
 * The task that posts the pending messages in parcels.
 */
class ParcelPosterTask {
    object Options
}
