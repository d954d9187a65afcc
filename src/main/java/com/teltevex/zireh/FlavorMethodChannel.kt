package com.teltevex.zireh

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

internal class FlavorMethodChannel(
    private val activity: Activity,
    private val channel: MethodChannel
) : MethodChannel.MethodCallHandler {

    private fun isAppInstalled(packageName: String): Boolean {
        return try {
            activity.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "isAppInstalled" -> {
                // The argument must be a String, otherwise this cast throws.
                val packageName = call.arguments as String
                // getPackageInfo throws NameNotFoundException for an absent package, which maps to
                // false.
                result.success(isAppInstalled(packageName))
            }
            else -> result.notImplemented()
        }
    }

    fun onDetachedFromEngine() {
        // Removes the handler that configureFlutterEngine set on the channel.
        channel.setMethodCallHandler(null)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {
        const val CHANNEL_NAME = "flavor_channel_name"
    }
}
