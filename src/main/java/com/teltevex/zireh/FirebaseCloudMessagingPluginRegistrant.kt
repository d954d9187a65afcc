package com.teltevex.zireh

import io.flutter.plugin.common.PluginRegistry

/**
 * The body is empty, so calling registerWith registers nothing.
 */
object FirebaseCloudMessagingPluginRegistrant {
    @Suppress("UNUSED_PARAMETER", "DEPRECATION")
    fun registerWith(registry: PluginRegistry) {
    }
}
