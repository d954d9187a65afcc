/*
 * Checks how MainActivity wires its Flutter engine. It covers the flavor method channel that
 * answers whether a package is installed, the native ad factory registered with the mobile ads
 * plugin, and the messaging plugin that follows the activity and engine lifecycle. Each test gets
 * a freshly set-up activity, and destroying it must unregister the factory, the channel handler
 * and the messaging handler.
 */
package com.teltevex.zireh

import android.content.pm.PackageInfo
import android.widget.TextView
import app.messaging.MessagingCodec
import app.messaging.MessagingPlugin
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Built per test instance, so each test starts from a new activity and engine.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val engine = activity.flutterEngine!!
    private val ads = engine.plugins.get(GoogleMobileAdsPlugin::class.java) as GoogleMobileAdsPlugin
    private val messaging = engine.plugins.get(MessagingPlugin::class.java) as MessagingPlugin
    private val ad = NativeAd("Headline", "Install", MediaContent())

    /** What the Dart side gets back for a call on the flavor channel. */
    private fun call(method: String, argument: Any?): Any? {
        // The answer is read right after invokeMethod returns, so this relies on the reply
        // arriving synchronously; it stays null if no reply has come by then.
        var answer: Any? = null
        MethodChannel(engine.dartExecutor.binaryMessenger, FlavorMethodChannel.CHANNEL_NAME)
            .invokeMethod(method, argument, object : MethodChannel.Result {
                override fun success(result: Any?) { answer = result }

                // notImplemented gets a marker string so tests can tell it apart from a null or
                // false result.
                override fun notImplemented() { answer = "not implemented" }
            })
        return answer
    }

    @Test
    fun startsWithItsPluginsAndReleasesThemWhenDestroyed() {
        assertSame(activity, messaging.handler!!.activity)
        assertEquals(false, call("isAppInstalled", "com.example.none"))
        // After destroy, the factory, the channel handler and the messaging handler are all gone.
        controller.destroy()
        assertNull(ads.createNativeAd(MainActivity.NATIVE_FACTORY_ID, ad, null))
        assertEquals("not implemented", call("isAppInstalled", "com.example.none"))
        assertNull(messaging.handler)
    }

    @Test
    fun flavorChannelTellsWhetherAnAppIsInstalled() {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.installed" })
        assertEquals(true, call("isAppInstalled", "com.example.installed"))
        assertEquals(false, call("isAppInstalled", "com.example.missing"))
        // Only the exact method name is handled.
        assertEquals("not implemented", call("isInstalled", "com.example.installed"))
    }

    @Test
    fun nativeAdFactoryBuildsTheBannerForTheAd() {
        val view = ads.createNativeAd(MainActivity.NATIVE_FACTORY_ID, ad, null)!!
        assertEquals("Headline", (view.headlineView as TextView).text.toString())
        assertEquals("Install", (view.callToActionView as TextView).text.toString())
        // The media view holds the ad's own media content object, not a copy.
        assertSame(ad.mediaContent, view.mediaView.mediaContent)
        assertSame(ad, view.nativeAd)
        val withoutMedia = ads.createNativeAd(MainActivity.NATIVE_FACTORY_ID, NativeAd("H", "C", null), null)!!
        // An ad without media leaves the media view empty instead of failing.
        assertNull(withoutMedia.mediaView.mediaContent)
    }

    @Test
    fun messagingPluginFollowsTheActivityAndTheEngine() {
        val handler = messaging.handler!!
        // Detaching for a config change drops the activity, and reattaching restores it.
        messaging.onDetachedFromActivityForConfigChanges()
        assertNull(handler.activity)
        messaging.onReattachedToActivityForConfigChanges(ActivityPluginBinding(activity))
        assertSame(activity, handler.activity)
        messaging.onDetachedFromActivity()
        assertNull(handler.activity)
        val binding = FlutterPlugin.FlutterPluginBinding(engine.dartExecutor)
        messaging.onDetachedFromEngine(binding)
        // Detaching from the engine twice does not throw, and the handler stays null.
        messaging.onDetachedFromEngine(binding)
        assertNull(messaging.handler)
        messaging.onAttachedToEngine(binding)
        // Attaching to the engine again creates a new handler instead of reusing the old one.
        assertNotSame(handler, messaging.handler)
    }

    @Test
    fun messagingCodecEncodesAsTheStandardCodec() {
        val value = mapOf("a" to listOf(1, 2L, 3.5, "x", null, true, false), "b" to mapOf(1 to "y"))
        // The output is byte-for-byte the same as the standard codec's for nested maps, lists,
        // mixed numbers, null and booleans, and decoding gives back an equal value.
        assertEquals(StandardMessageCodec.INSTANCE.encodeMessage(value), MessagingCodec().encodeMessage(value))
        assertEquals(value, MessagingCodec().decodeMessage(MessagingCodec().encodeMessage(value)))
    }
}
