package app.init

/**
 * One SDK module: its name, the class that initializes it, and the modules it needs first.
 */
data class InitializerInfo(
    val name: String,
    val initFunctionName: String,
    val dependencies: List<String>
)
