// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): an ad error: code,
// message and domain.
package com.google.android.gms.ads.internal.client;

public final class zze {
    public final int a;
    public final String b;
    public final String c;

    public zze(int code, String message, String domain) {
        a = code;
        b = message;
        c = domain;
    }
}
