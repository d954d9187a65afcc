/*
 * A binder proxy for the ad loader builder creator that keeps the binder and the
 * IAdLoaderBuilderCreator descriptor in its zzaxn base.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzaxn;

public final class AdLoaderBuilderCreatorProxy extends zzaxn implements IInterface {
    public AdLoaderBuilderCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
    }
}
