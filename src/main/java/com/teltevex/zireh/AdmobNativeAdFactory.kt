package com.teltevex.zireh

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

internal class AdmobNativeAdFactory(private val layoutInflater: LayoutInflater) :
    GoogleMobileAdsPlugin.NativeAdFactory {
    override fun createNativeAd(nativeAd: NativeAd, customOptions: Map<String, Any>?): NativeAdView {
        // With a null parent, the inflated root is used as is.
        val adView = layoutInflater.inflate(R.layout.admob_native_banner, null) as NativeAdView

        val headline: TextView = adView.findViewById(R.id.ad_headline)
        val mediaView: MediaView = adView.findViewById(R.id.ad_media)
        val callToAction: TextView = adView.findViewById(R.id.ad_call_to_action)

        // When there is no media content, the media view stays empty.
        nativeAd.mediaContent?.let {
            mediaView.setMediaContent(it)
        }

        headline.text = nativeAd.headline
        callToAction.text = nativeAd.callToAction

        // Asset views are assigned before setNativeAd, so they are registered when the ad is
        // bound.
        adView.mediaView = mediaView
        adView.headlineView = headline
        adView.callToActionView = callToAction

        adView.setNativeAd(nativeAd)

        return adView
    }
}
