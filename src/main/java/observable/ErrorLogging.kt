package observable

import logging.Logger

/**
 * Discards every value.
 */
private object NoOpHandler : (Any?) -> Unit {
    override fun invoke(p1: Any?) {}
}

/**
 * Errors are logged under errorLogTags. A null onNext ignores values.
 */
fun Observable.logErrors(errorLogTags: Array<String>, onNext: ((Any?) -> Unit)?) = subscribe(
    onError = {
        Logger.error()
            .withTag(*errorLogTags)
            .withError(it)
            .log()
    },
    onNext = onNext ?: NoOpHandler
)
