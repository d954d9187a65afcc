// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): the adapter creator's
// binder stub, with the conversion of an IBinder into an adapter creator.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public abstract class zzbon extends zzaxo implements zzboo {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator";

    public zzbon() {
        super(DESCRIPTOR);
    }

    /** Null for null, the local adapter creator in the same process, else a proxy for the binder. */
    public static zzboo zzf(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof zzboo) {
            return (zzboo) local;
        }
        return new Proxy(binder);
    }

    private static final class Proxy extends zzaxn implements zzboo {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
