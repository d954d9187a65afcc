/*
 * Release channels whose string form is the lowercase constant name, such as "beta".
 */
package storage

import java.util.Locale

internal enum class ReleaseChannel {
    DEVELOPMENT,
    ALPHA,
    BETA,
    STABLE;

    override fun toString(): String {
        return name.toLowerCase(Locale.getDefault())
    }
}
