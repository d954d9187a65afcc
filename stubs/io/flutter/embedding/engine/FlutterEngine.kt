// Stand-in for the Flutter engine (the host, not rebuilt): no Dart VM runs here; the Dart executor
// only carries channel messages and the plugin registry holds the plugins added to it.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.PluginRegistry

class FlutterEngine(@Suppress("UNUSED_PARAMETER") context: android.content.Context) {
    val dartExecutor = DartExecutor()
    val plugins = PluginRegistry(dartExecutor)

    fun destroy() = plugins.removeAll()
}
