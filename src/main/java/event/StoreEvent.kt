package event

/**
 * A change to the stored messages.
 */
sealed class StoreEvent {
    class Remove(val id: String) : StoreEvent()
}
