/*
 * An optional OAID with its tracking flag; a null or blank OAID counts as empty.
 */
package app.core

data class OaidInfo(
    val oaid: String? = null,
    val isLimitedOaidTracking: Boolean? = null
) {
    fun isOaidEmpty() = oaid.isNullOrBlank()
}
