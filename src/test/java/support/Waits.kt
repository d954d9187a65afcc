package support

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Polls [condition], running what is posted to the main looper, until it holds or 5 s have passed.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out" }
        Thread.sleep(10)
    }
}
