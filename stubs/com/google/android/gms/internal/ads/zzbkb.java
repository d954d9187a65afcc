// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): a result or option type
// that AdCreator names; nothing is called on it.
package com.google.android.gms.internal.ads;

public interface zzbkb {
}
