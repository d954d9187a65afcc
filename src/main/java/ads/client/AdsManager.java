package ads.client;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.internal.ads.zzboo;

/**
 * Holds the factory that builds ad managers in this process, used when the remote creator is not
 * available.
 */
public final class AdsManager {
    private final AdManagerFactory factory;

    public AdsManager(AdManagerFactory factory) {
        this.factory = factory;
    }

    public static AdManagerFactory getAdManagerFactory(AdsManager manager) {
        return manager.factory;
    }

    /**
     * Records that an ad of the given type fell back to an empty result.
     */
    public static void recordFallback(Context context, String adType) {
        Log.w("Ads", "Using the empty fallback for " + adType + " in " + context.getPackageName());
    }

    public interface AdManagerFactory {
        Object create(Context context, zzr adSize, String adUnitId, zzboo adapterCreator, int mode);
    }
}
