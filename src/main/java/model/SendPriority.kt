package model

/**
 * How soon a message is sent, in rising order.
 */
enum class SendPriority {
    WHENEVER,
    IMMEDIATE
}
