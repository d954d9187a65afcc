package app.core

import java.util.Locale

/**
 * The key must start the query or follow a '&'. The greedy prefix makes the last "key=" win; the
 * value runs to the next '&', and null means no match.
 */
fun extractQueryParam(query: String, key: String): String? =
    "^(?:.*&)?$key=([^&]*)".toRegex().find(query)?.groupValues?.get(1)

// Lowercases the given string using the US locale.
fun lowercaseUS(locale: String?) = locale?.lowercase( Locale.US )
