/*
 * Supplies the interstitial variant of LoaderTask's three creation paths: a remote AdCreator call,
 * a local call to the AdsManager factory, and an EmptyAdResult fallback that is also recorded.
 */
package ads.client;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.internal.ads.zzboo;

import j5.ObjectWrapperUtil;

public final class InterstitialLoaderTask extends LoaderTask {
    public final Context context;
    public final zzr adSize;
    public final String adUnitId;
    public final zzboo adapterCreator;
    public final AdsManager manager;

    public InterstitialLoaderTask(AdsManager adsManager, Context context, zzr adSize, String adUnitId, zzboo adapterCreator) {
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.adapterCreator = adapterCreator;
        manager = adsManager;
    }

    @Override
    public final Object createFallback() {
        // The label passed with the Context tells this fallback apart from the search task's.
        AdsManager.recordFallback(context, "interstitial");
        return new EmptyAdResult();
    }

    @Override
    public final Object createRemote(AdCreator adCreator) throws RemoteException {
        // The Context is wrapped because the binder interface accepts WrappedObject arguments
        // rather than a Context.
        return adCreator.createInterstitialAdManager(ObjectWrapperUtil.wrap(context), adSize, adUnitId, adapterCreator, 250930000);
    }

    @Override
    public final Object createLocal() {
        // The local path ends with 2, where SearchLoaderTask passes a null adapter creator and 3.
        return AdsManager.getAdManagerFactory(manager).create(context, adSize, adUnitId, adapterCreator, 2);
    }
}
