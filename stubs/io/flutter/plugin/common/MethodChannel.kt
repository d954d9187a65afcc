// Stand-in for Flutter's MethodChannel and MethodCall (the host, not rebuilt): method calls and
// their results travel as bytes through the binary messenger; a null reply means not implemented.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)

class MethodChannel(
    private val messenger: BinaryMessenger,
    private val name: String,
    private val codec: StandardMethodCodec = StandardMethodCodec.INSTANCE
) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let {
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                it.onMethodCall(codec.decodeMethodCall(message!!), object : Result {
                    override fun success(result: Any?) = reply.reply(codec.encodeSuccessEnvelope(result))

                    override fun notImplemented() = reply.reply(null)
                })
            }
        })
    }

    fun invokeMethod(method: String, arguments: Any?, callback: Result) {
        messenger.send(name, codec.encodeMethodCall(MethodCall(method, arguments))) { reply ->
            if (reply == null) callback.notImplemented() else callback.success(codec.decodeEnvelope(reply))
        }
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)

        fun notImplemented()
    }
}
