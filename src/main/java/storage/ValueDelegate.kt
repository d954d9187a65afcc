/*
 * Lets an implementation act as a Kotlin property delegate by sending reads to get and writes to
 * set.
 */
package storage

import kotlin.reflect.KProperty

interface ValueDelegate {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return get()
    }

    fun get(): Any?

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        set(value)
    }

    fun set(value: Any?)
}
