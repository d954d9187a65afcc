package stamp

/**
 * The stamps that the SDK's modules add to parcels.
 */
class StampRegistry {
    val stamps = mutableListOf<Stamp>()
}
