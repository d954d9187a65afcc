// Stand-in for the google_mobile_ads Flutter plugin (an ad service, not rebuilt): it keeps the native
// ad factories registered for its engine by id, and builds a native ad's view with one of them.
package io.flutter.plugins.googlemobileads

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin

class GoogleMobileAdsPlugin : FlutterPlugin {
    private val nativeAdFactories = HashMap<String, NativeAdFactory>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    /** The view for a loaded native ad, built by the factory registered under [factoryId], or null. */
    fun createNativeAd(factoryId: String, nativeAd: NativeAd, customOptions: Map<String, Any>?): NativeAdView? =
        nativeAdFactories[factoryId]?.createNativeAd(nativeAd, customOptions)

    fun interface NativeAdFactory {
        fun createNativeAd(nativeAd: NativeAd, customOptions: Map<String, Any>?): NativeAdView
    }

    companion object {
        private fun of(engine: FlutterEngine) = engine.plugins.get(GoogleMobileAdsPlugin::class.java) as GoogleMobileAdsPlugin?

        @JvmStatic
        fun registerNativeAdFactory(engine: FlutterEngine, factoryId: String, factory: NativeAdFactory): Boolean =
            of(engine)?.nativeAdFactories?.putIfAbsent(factoryId, factory) == null

        @JvmStatic
        fun unregisterNativeAdFactory(engine: FlutterEngine, factoryId: String): NativeAdFactory? =
            of(engine)?.nativeAdFactories?.remove(factoryId)
    }
}
