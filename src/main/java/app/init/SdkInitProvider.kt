package app.init

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import storage.SdkRegistry

/**
 * Starts the SDK with the app: Android creates this provider, declared in the manifest, before the
 * first activity. It runs the initializers in their order, skipping the modules whose class the app
 * does not carry, then marks the SDK initialized. It serves no data.
 */
internal class SdkInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        for (info in SdkRegistry.initializers) {
            val initializerClass = try {
                Class.forName(info.initFunctionName)
            } catch (e: ClassNotFoundException) {
                continue
            }
            (initializerClass.getDeclaredConstructor().newInstance() as Initializer).initialize(context!!)
        }
        SdkRegistry.initialized = true
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
