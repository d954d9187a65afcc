package storage

/**
 * A list kept in the storage; markDirty has it written on the next flush.
 */
interface PersistedList<T> : MutableList<T> {
    fun markDirty()
}
