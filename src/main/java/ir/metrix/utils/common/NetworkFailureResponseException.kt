package ir.metrix.utils.common

/**
 * A response with a status outside 2xx.
 */
class NetworkFailureResponseException(val code: Int) : Exception("Request failed with status $code")
