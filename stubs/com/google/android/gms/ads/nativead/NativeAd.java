// Stand-in for the Google Mobile Ads SDK's NativeAd (an ad service, not rebuilt): a loaded ad's assets.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String headline;
    private final String callToAction;
    private final MediaContent mediaContent;

    public NativeAd(String headline, String callToAction, MediaContent mediaContent) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.mediaContent = mediaContent;
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }
}
