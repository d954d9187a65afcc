// Stand-in for Flutter's StandardMessageCodec and StandardMethodCodec (the host, not rebuilt): a
// byte encoding of null, booleans, ints, longs, doubles, strings, lists and maps, one type byte
// before each value and a four-byte size before strings, lists and maps.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Unlike Flutter's codec, which writes sizes in one to five bytes, uses native byte order, pads
 * doubles for alignment and takes more types such as byte arrays, this stub writes four-byte
 * big-endian sizes and values and throws on any other type.
 */
open class StandardMessageCodec {
    fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val stream = ByteArrayOutputStream()
        writeValue(stream, message)
        return ByteBuffer.wrap(stream.toByteArray())
    }

    fun decodeMessage(message: ByteBuffer?): Any? = message?.let { readValue(it) }

    protected open fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        fun write(type: Int, size: Int, bytes: ByteBuffer) = stream.run { write(type); write(bytes.array(), 0, size) }
        when (value) {
            null -> stream.write(NULL)
            true -> stream.write(TRUE)
            false -> stream.write(FALSE)
            is Int -> write(INT, 4, ByteBuffer.allocate(4).putInt(value))
            is Long -> write(LONG, 8, ByteBuffer.allocate(8).putLong(value))
            is Double -> write(DOUBLE, 8, ByteBuffer.allocate(8).putDouble(value))
            is String -> value.toByteArray().let { write(STRING, 4, ByteBuffer.allocate(4).putInt(it.size)); stream.write(it) }
            is List<*> -> {
                write(LIST, 4, ByteBuffer.allocate(4).putInt(value.size))
                value.forEach { writeValue(stream, it) }
            }
            is Map<*, *> -> {
                write(MAP, 4, ByteBuffer.allocate(4).putInt(value.size))
                value.forEach { (k, v) -> writeValue(stream, k); writeValue(stream, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    protected fun readValue(buffer: ByteBuffer): Any? = readValueOfType(buffer.get(), buffer)

    protected open fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type.toInt()) {
        NULL -> null
        TRUE -> true
        FALSE -> false
        INT -> buffer.int
        LONG -> buffer.long
        DOUBLE -> buffer.double
        STRING -> String(ByteArray(buffer.int).also { buffer.get(it) })
        LIST -> List(buffer.int) { readValue(buffer) }
        MAP -> LinkedHashMap<Any?, Any?>().apply { repeat(buffer.int) { put(readValue(buffer), readValue(buffer)) } }
        else -> throw IllegalArgumentException("Message corrupted")
    }

    companion object {
        private const val NULL = 0
        private const val TRUE = 1
        private const val FALSE = 2
        private const val INT = 3
        private const val LONG = 4
        private const val DOUBLE = 6
        private const val STRING = 7
        private const val LIST = 12
        private const val MAP = 13

        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}

/**
 * A method call travels as the list [method, arguments]; a result as the list [result], so that a
 * null result differs from a null (not implemented) reply.
 */
class StandardMethodCodec(private val messageCodec: StandardMessageCodec) {
    /**
     * Flutter writes the method name and the arguments as two separate values, and a success
     * envelope as a zero byte and then the result, not as lists as this stub does.
     */
    fun encodeMethodCall(call: MethodCall): ByteBuffer = messageCodec.encodeMessage(listOf(call.method, call.arguments))!!

    fun decodeMethodCall(message: ByteBuffer): MethodCall =
        (messageCodec.decodeMessage(message) as List<*>).let { MethodCall(it[0] as String, it[1]) }

    fun encodeSuccessEnvelope(result: Any?): ByteBuffer = messageCodec.encodeMessage(listOf(result))!!

    fun decodeEnvelope(envelope: ByteBuffer): Any? = (messageCodec.decodeMessage(envelope) as List<*>)[0]

    companion object {
        @JvmField
        val INSTANCE = StandardMethodCodec(StandardMessageCodec.INSTANCE)
    }
}
