package app.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object SdkExecutors {
    const val CPU_THREAD_NAME = "sdk-cpu"

    val ioExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(2)

    val computeExecutor: ExecutorService = Executors.newFixedThreadPool(2)

    /**
     * The cpu thread: the single thread that the SDK's state is changed on.
     */
    val computeThreadExecutor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor { Thread(it, CPU_THREAD_NAME) }
}
