package com.teltevex.zireh

import android.content.pm.PackageInfo
import android.widget.TextView
import app.messaging.MessagingPlugin
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start of the app. Robolectric plays Android, which starts MainActivity; this class plays the
 * Dart side and the ads SDK through the activity's engine, and prints what comes back.
 * Inputs: -DinstalledPackage, -DmissingPackage, -Dheadline, -DcallToAction.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val installed = System.getProperty("installedPackage", "com.example.installed")
        val missing = System.getProperty("missingPackage", "com.example.missing")
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = installed })
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val engine = controller.get().flutterEngine!!

        val channel = MethodChannel(engine.dartExecutor.binaryMessenger, FlavorMethodChannel.CHANNEL_NAME)
        for (name in listOf(installed, missing)) {
            channel.invokeMethod("isAppInstalled", name, object : MethodChannel.Result {
                override fun success(result: Any?) = println("isAppInstalled($name): $result")

                override fun notImplemented() = println("isAppInstalled($name): not implemented")
            })
        }

        val ads = engine.plugins.get(GoogleMobileAdsPlugin::class.java) as GoogleMobileAdsPlugin
        val ad = NativeAd(System.getProperty("headline", "Sample headline"), System.getProperty("callToAction", "Install"), MediaContent())
        val view = ads.createNativeAd(MainActivity.NATIVE_FACTORY_ID, ad, null)!!
        println("native ad view: headline '${(view.headlineView as TextView).text}', " +
            "call to action '${(view.callToActionView as TextView).text}'")

        val messaging = engine.plugins.get(MessagingPlugin::class.java) as MessagingPlugin
        println("messaging handler holds MainActivity: ${messaging.handler?.activity === controller.get()}")

        controller.destroy()
        println("after destroy, factory ${MainActivity.NATIVE_FACTORY_ID} registered: " +
            "${ads.createNativeAd(MainActivity.NATIVE_FACTORY_ID, ad, null) != null}")
    }
}
