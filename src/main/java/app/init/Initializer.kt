package app.init

import android.content.Context

/**
 * The class that [InitializerInfo.initFunctionName] names: it starts its module for the app's
 * Context.
 */
interface Initializer {
    fun initialize(context: Context)
}
