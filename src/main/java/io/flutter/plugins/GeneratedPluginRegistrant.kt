package io.flutter.plugins

import app.messaging.MessagingPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

/**
 * Adds the app's plugins to the engine that the Flutter activity configures.
 */
object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(GoogleMobileAdsPlugin())
        flutterEngine.plugins.add(MessagingPlugin())
    }
}
