package app.messaging

import io.flutter.plugin.common.BinaryMessenger

/**
 * The host API that the Dart side calls through the messenger. It names no method yet, so setting
 * it up registers no channel.
 */
interface MessagingHostApi {
    companion object {
        /**
         * Sets up the API's handlers on [binaryMessenger], or removes them when [api] is null.
         */
        @Suppress("UNUSED_PARAMETER")
        fun setUp(binaryMessenger: BinaryMessenger, api: MessagingHostApi?) {
        }
    }
}
