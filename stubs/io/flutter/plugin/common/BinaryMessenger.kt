// Stand-in for Flutter's BinaryMessenger interface (the host, not rebuilt).
package io.flutter.plugin.common

import java.nio.ByteBuffer

/**
 * Unlike Flutter's interface, this stub has no two-argument send and no task-queue overloads.
 */
interface BinaryMessenger {
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)

    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)

    fun interface BinaryMessageHandler {
        fun onMessage(message: ByteBuffer?, reply: BinaryReply)
    }

    fun interface BinaryReply {
        fun reply(reply: ByteBuffer?)
    }
}
