// Stand-in for the Flutter engine's plugin registry (the host, not rebuilt): it attaches the plugins
// added to the engine, and hands the activity to those that are ActivityAware.
package io.flutter.embedding.engine.plugins

import android.app.Activity
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger

class PluginRegistry(binaryMessenger: BinaryMessenger) {
    private val plugins = LinkedHashMap<Class<out FlutterPlugin>, FlutterPlugin>()
    private val binding = FlutterPlugin.FlutterPluginBinding(binaryMessenger)

    fun add(plugin: FlutterPlugin) {
        plugins[plugin.javaClass] = plugin
        plugin.onAttachedToEngine(binding)
    }

    fun get(pluginClass: Class<out FlutterPlugin>): FlutterPlugin? = plugins[pluginClass]

    fun attachToActivity(activity: Activity) {
        val activityBinding = ActivityPluginBinding(activity)
        plugins.values.filterIsInstance<ActivityAware>().forEach { it.onAttachedToActivity(activityBinding) }
    }

    fun detachFromActivity() = plugins.values.filterIsInstance<ActivityAware>().forEach { it.onDetachedFromActivity() }

    fun removeAll() {
        plugins.values.forEach { it.onDetachedFromEngine(binding) }
        plugins.clear()
    }
}
