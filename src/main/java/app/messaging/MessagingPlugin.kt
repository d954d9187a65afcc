/*
 * Connects a MessagingHandler to Flutter: attaching to the engine creates the handler and
 * registers it with MessagingHostApi on the binary messenger, and detaching unregisters it and
 * drops it. Activity callbacks pass the current activity, or null, to the handler, and the
 * config-change variants reuse the plain attach and detach paths.
 */
package app.messaging

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class MessagingPlugin : FlutterPlugin, ActivityAware {
    @JvmField
    var handler: MessagingHandler? = null

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        handler?.setActivity(binding.activity)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
      handler = MessagingHandler()
      MessagingHostApi.setUp(
          binding.binaryMessenger,
          handler,
      )
    }

    override fun onDetachedFromActivity() {
        handler?.setActivity(null)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // A null handler means nothing is registered, so there is nothing to undo.
        if (handler == null) return

        // Passing no API unregisters the message handlers.
        MessagingHostApi.setUp(
          binding.binaryMessenger,
          null,
        )
        handler = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }
}
