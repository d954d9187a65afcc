// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): the adapter creator
// binder interface.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface zzboo extends IInterface {
}
