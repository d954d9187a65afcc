/*
 * Supplies the search variant of LoaderTask's three creation paths: a remote banner manager built
 * through AdCreator, a local manager from the AdsManager factory, and an EmptyAdResult fallback
 * recorded under the "search" label.
 */
package ads.client;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzr;

import j5.ObjectWrapperUtil;

public final class SearchLoaderTask extends LoaderTask {
    public final Context context;
    public final zzr adSize;
    public final String adUnitId;
    public final AdsManager manager;

    public SearchLoaderTask(AdsManager adsManager, Context context, zzr adSize, String adUnitId) {
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        manager = adsManager;
    }

    @Override
    public final Object createFallback() {
        AdsManager.recordFallback(context, "search");
        return new EmptyAdResult();
    }

    @Override
    public final Object createRemote(AdCreator adCreator) throws RemoteException {
        // Uses the banner factory, which takes no adapter creator, with the same fixed version
        // number as the interstitial task.
        return adCreator.createBannerAdManager(ObjectWrapperUtil.wrap(context), adSize, adUnitId, 250930000);
    }

    @Override
    public final Object createLocal() {
        // With no adapter creator, null is passed here, and the trailing 3 differs from the
        // interstitial task's 2.
        return AdsManager.getAdManagerFactory(manager).create(context, adSize, adUnitId, null, 3);
    }
}
