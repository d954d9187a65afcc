package scheduling

import app.core.TimeSpan
import app.utils.SdkExecutors
import java.util.concurrent.TimeUnit

object TaskScheduler {
    /**
     * Runs [task] on the cpu thread once [delay] has passed.
     */
    fun runDelayed(delay: TimeSpan, task: () -> Unit) {
        SdkExecutors.computeThreadExecutor.schedule(task, delay.toMillis(), TimeUnit.MILLISECONDS)
    }
}
