// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): an ad size.
package com.google.android.gms.ads.internal.client;

public final class zzr {
}
