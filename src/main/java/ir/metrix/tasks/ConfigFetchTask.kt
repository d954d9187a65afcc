package ir.metrix.tasks

import app.core.TimeSpan
import app.scheduler.TaskResult
import ir.metrix.CoreComponent
import storage.SdkRegistry

/**
 * The periodic task that fetches the SDK config.
 */
class ConfigFetchTask {
    class Options(val interval: TimeSpan)

    /**
     * Called by the system's job scheduler when it runs the scheduled fetch.
     */
    fun perform(result: TaskResult) =
        (SdkRegistry.getComponent(CoreComponent::class.java) as CoreComponent).config.fetchConfig(result)
}
