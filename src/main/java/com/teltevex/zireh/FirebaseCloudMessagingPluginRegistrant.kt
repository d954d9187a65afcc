package com.teltevex.zireh

import G8.l_2

/**
 * The body is empty, so calling registerWith registers nothing.
 */
object FirebaseCloudMessagingPluginRegistrant {
    @Suppress("UNUSED_PARAMETER", "DEPRECATION")
    fun registerWith(registry: l_2) {
    }
}
