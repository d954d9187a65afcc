package ir.metrix.tasks

import app.core.TimeSpan

/**
 * The periodic task that fetches the SDK config.
 */
class ConfigFetchTask {
    class Options(val interval: TimeSpan)
}
