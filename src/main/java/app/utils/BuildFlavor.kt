/*
 * Build flavors, each with its string; ANDROID is the one constant.
 */
package app.utils

enum class BuildFlavor(val flavor: String) {
    ANDROID("android")
}
