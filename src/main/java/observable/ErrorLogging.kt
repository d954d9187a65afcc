package observable

import logging.LoggerProvider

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
        LoggerProvider.builder()
            .tags(*errorLogTags)
            .throwable(it)
            .log()
    },
    onNext = onNext ?: NoOpHandler
)
