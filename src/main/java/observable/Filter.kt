package observable

/**
 * A value passes only when checker returns true for it.
 */
class Filter(val checker: (Any?) -> Boolean)
