/*
 * Hands out increasing process-wide ids, starting at 1, from an atomic counter.
 */
package app.core

import java.util.concurrent.atomic.AtomicLong

object IdGenerator {
    private val lastId = AtomicLong()

    fun newId() = lastId.incrementAndGet()
}
