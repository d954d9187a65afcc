package storage

/**
 * One value kept in the storage under its key.
 */
interface Preference<T> {
    fun get(): T

    fun set(value: T)
}
