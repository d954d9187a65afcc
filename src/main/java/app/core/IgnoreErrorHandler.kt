/*
 * A shared no-op error callback that discards every throwable it receives.
 */
package app.core

class IgnoreErrorHandler : (Throwable) -> Unit {
    override operator fun invoke(ignored: Throwable) {}

    companion object {
        val instance = IgnoreErrorHandler()
    }
}
