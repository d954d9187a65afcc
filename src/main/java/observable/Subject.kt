package observable

/**
 * An observable that values of type [T] are emitted into.
 */
class Subject<T> : Observable()
