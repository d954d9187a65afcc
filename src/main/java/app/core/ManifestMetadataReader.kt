/*
 * Reads typed values from manifest metadata that is fetched once at construction, and falls back
 * to the caller's default when the metadata or the key is missing.
 */
package app.core

import java.util.Locale

/**
 * This is a helper class to fetch [ApplicationInfo.metaData] from app manifest.
 */
class ManifestMetadataReader(applicationInfoHelper: ApplicationInfoHelper) {

    private val metaData = applicationInfoHelper.getManifestMetaData()

    fun getBoolean(key: String, default: Boolean = false): Boolean {
        val value = metaData?.get(key)
        val expectedTypeException = RuntimeException("Invalid value for key '$key' in manifest, " +
            "should be either 'true' or 'false'")
        // Booleans pass through as they are. Strings true/1/yes or false/0/no, in any case, and
        // the ints 1 or 0 are converted. Any other value throws, while an absent key yields the
        // default.
        return when (value) {
            is Boolean -> {
                value
            }
            is String -> {
                when (value.lowercase(Locale.getDefault())) {
                    "true", "1", "yes" -> true
                    "false", "0", "no" -> false
                    else -> throw expectedTypeException
                }
            }
            is Int -> when (value) {
                1 -> true
                0 -> false
                else -> throw expectedTypeException
            }
            null -> default
            else -> throw expectedTypeException
        }
    }

    /**
     * A blank stored value such as "  " becomes null rather than falling back to the default.
     */
    fun getNonBlankString(key: String, default: String? = null): String? =
        getString(key, default)?.takeIf { it.isNotBlank() }

    /**
     * The trailing elvis also returns the default when the metadata itself is null.
     */
    fun getString(key: String, default: String? = null): String? = metaData?.getString(key, default) ?: default
}
