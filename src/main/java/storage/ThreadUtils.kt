/*
 * Tells whether the calling thread is the cpu thread, by comparing its name with the name that
 * SdkExecutors gives that thread.
 */
package storage

import app.utils.SdkExecutors

object ThreadUtils {
    fun isCpuThread() = Thread.currentThread().name == SdkExecutors.CPU_THREAD_NAME
}
