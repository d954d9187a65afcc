package storage

/**
 * A map kept in the storage.
 */
interface PersistedMap<K, V> : MutableMap<K, V>
