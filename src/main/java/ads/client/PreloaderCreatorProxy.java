/*
 * A binder proxy for the ad preloader creator, keyed by the IAdPreloaderCreator descriptor in its
 * base.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzaxn;

public final class PreloaderCreatorProxy extends zzaxn implements IInterface {
    public PreloaderCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdPreloaderCreator");
    }
}
