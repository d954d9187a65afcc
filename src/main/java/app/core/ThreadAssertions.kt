/*
 * Asserts that code runs on the compute thread. On failure, the error is thrown inside a
 * runOnCompute task, not in the caller.
 */
package app.core

import storage.ThreadUtils
import storage.runOnCompute

fun assertCpuThread() {
    if(isCpuThread()) return
    val caller = Thread.currentThread()
    val exception = AssertionError("Expected code to be run in cpu thread but it wasn't")
    runOnCompute {
        if (Thread.currentThread() != caller)
            throw exception
    }
}

fun isCpuThread() = ThreadUtils.isCpuThread()
