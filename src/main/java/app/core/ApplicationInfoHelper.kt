package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

class ApplicationInfoHelper(private val context: Context) {
    /**
     * The meta-data in the app's manifest, or null when it has none.
     */
    fun getManifestMetaData(): Bundle? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
}
