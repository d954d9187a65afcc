// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): the base of the
// initialization listener, called with the adapter statuses.
package com.google.android.gms.internal.ads;

import java.util.List;

public abstract class zzbld {
    public abstract void zzb(List list);
}
