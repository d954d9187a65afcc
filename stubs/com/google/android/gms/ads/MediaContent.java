// Stand-in for the Google Mobile Ads SDK's MediaContent (an ad service, not rebuilt): an ad's media.
package com.google.android.gms.ads;

public class MediaContent {
}
