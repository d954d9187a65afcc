/*
 * Thin wrappers over the shared SDK executors: I/O work runs at once or after a TimeSpan delay.
 * runOnCompute posts to computeThreadExecutor, and getComputeExecutor returns computeExecutor.
 */
package storage

import app.core.TimeSpan
import app.utils.SdkExecutors
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

internal fun getIoExecutor(): ExecutorService = SdkExecutors.ioExecutor

internal fun runDelayedOnIo(delay: TimeSpan, f: () -> Unit) {
    // The delay is passed in milliseconds, so a 1.5 second span schedules f 1500 ms from now.
    SdkExecutors.ioExecutor.schedule(f, delay.toMillis(), TimeUnit.MILLISECONDS)
}

internal fun runOnIo(f: () -> Unit) {
    SdkExecutors.ioExecutor.execute(f)
}

internal fun getComputeExecutor(): ExecutorService = SdkExecutors.computeExecutor

internal fun runOnCompute(f: () -> Unit) {
    SdkExecutors.computeThreadExecutor.execute(f)
}
