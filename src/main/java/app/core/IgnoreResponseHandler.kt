/*
 * A shared no-op response callback that discards whatever value it gets.
 */
package app.core

class IgnoreResponseHandler : (Any) -> Unit {
    override fun invoke(ignored: Any) {}

    companion object {
        val instance = IgnoreResponseHandler()
    }
}
