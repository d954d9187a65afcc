package com.teltevex.zireh

import G8.i_2
import G8.j_2
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

internal class FlavorMethodChannel(
    private val activity: Activity,
    private val channel: j_2
) : j_2.c_2 {

    private fun isAppInstalled(packageName: String): Boolean {
        return try {
            activity.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun onMethodCall(call: i_2, result: j_2.d_2) {
        when (call.a) {
            "isAppInstalled" -> {
                // The argument must be a String, otherwise this cast throws.
                val packageName = call.b as String
                // getPackageInfo throws NameNotFoundException for an absent package, which maps to
                // false.
                result.a(isAppInstalled(packageName))
            }
            else -> result.c()
        }
    }

    fun onDetachedFromEngine() {
        // Passes null to the same e that configureFlutterEngine gives this handler.
        channel.e(null)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {
        const val CHANNEL_NAME = "flavor_channel_name"
    }
}
