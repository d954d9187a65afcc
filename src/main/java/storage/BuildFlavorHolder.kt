/*
 * Remembers one build flavor: the first valid setFlavor call fixes it, later calls keep it, and
 * getFlavorName falls back to ANDROID until then.
 */
package storage

import app.utils.BuildFlavor

internal class BuildFlavorHolder {
    private var buildFlavor: BuildFlavor? = null

    fun setFlavor(flavor: String) {
        this.buildFlavor = buildFlavor ?: BuildFlavor.values().find { it.flavor == flavor }
                ?: throw IllegalArgumentException()
    }

    fun getFlavorName(): String = buildFlavor?.flavor ?: BuildFlavor.ANDROID.flavor
}
