package observable

/**
 * Callbacks for one subscriber. onSubscribe may be null and is then skipped.
 */
data class Executor(
    val onSubscribe: (() -> Unit)?,
    val onNext: (Any?) -> Unit,
    val onError: (Throwable) -> Unit)
