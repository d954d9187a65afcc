package ir.metrix

/**
 * The states of the automatically made user id.
 */
enum class AutomationUserIdState
