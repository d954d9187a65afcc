/*
 * Declares the binder interface that builds ad managers, loader builders, delegates and version
 * info from a WrappedObject plus, depending on the method, an ad size, an ad unit id, an adapter
 * creator and an int version. The loader tasks pass a wrapped Context and a fixed version number
 * to the interstitial and banner factories. All but two methods declare RemoteException, so
 * callers of those must handle failures raised on the binder side.
 */
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.internal.ads.zzbfn;
import com.google.android.gms.internal.ads.zzbft;
import com.google.android.gms.internal.ads.zzbjy;
import com.google.android.gms.internal.ads.zzbkb;
import com.google.android.gms.internal.ads.zzboo;
import com.google.android.gms.internal.ads.zzbsh;
import com.google.android.gms.internal.ads.zzbso;
import com.google.android.gms.internal.ads.zzbvd;
import com.google.android.gms.internal.ads.zzbvt;
import com.google.android.gms.internal.ads.zzbxy;

import j5.WrappedObject;

public interface AdCreator extends IInterface {
    /**
     * SearchLoaderTask calls this one, and unlike the other manager factories it takes no adapter
     * creator.
     */
    AdManagerProxy createBannerAdManager(WrappedObject wrapper, zzr adSize, String adUnitId, int version) throws RemoteException;

    /**
     * InterstitialLoaderTask calls this; a RemoteException thrown here propagates out of that
     * task's createRemote unchanged.
     */
    AdManagerProxy createInterstitialAdManager(WrappedObject wrapper, zzr adSize, String adUnitId, zzboo adapterCreator, int version) throws RemoteException;

    AdLoaderBuilder createAdLoaderBuilderWithUnit(WrappedObject wrapper, String adUnitId, zzboo adapterCreator, int version) throws RemoteException;

    AdManagerProxy createNativeAdLoader(WrappedObject wrapper, zzr adSize, String adUnitId, zzboo adapterCreator, int version) throws RemoteException;

    /**
     * Takes three wrapped objects and declares no RemoteException, so callers need no
     * checked-exception handling.
     */
    zzbft createNativeAdDelegate(WrappedObject firstWrapper, WrappedObject secondWrapper, WrappedObject thirdWrapper);

    zzbsh createNativeAdViewHolder(WrappedObject wrapper, zzboo adapterCreator, int version) throws RemoteException;

    zzbvd createAdViewDelegate(WrappedObject wrapper, zzboo adapterCreator, int version);

    zzbfn createAdOverlayDelegate(WrappedObject context, WrappedObject delegate) throws RemoteException;

    zzbso getVersionInfo(WrappedObject wrapper) throws RemoteException;

    AdLoaderHolder createAdManagerBuilder(WrappedObject wrapper, zzboo adapterCreator, int version) throws RemoteException;

    AppEventLoaderHolder createAppEventBuilder(WrappedObject wrapper, int version) throws RemoteException;

    zzbxy createRewardedAdConfig(WrappedObject wrapper, zzboo adapterCreator, int version) throws RemoteException;

    /**
     * The only factory whose extra options argument follows the version number.
     */
    zzbkb createRewardedAdLoader(WrappedObject wrapper, zzboo adapterCreator, int version, zzbjy options) throws RemoteException;

    zzbvt createAdViewLoader(WrappedObject wrapper, String adUnitId, zzboo adapterCreator, int version) throws RemoteException;

    AdManagerCreatorResult createAdManagerInstance(WrappedObject wrapper, zzboo adapterCreator, int version) throws RemoteException;

    AdManagerProxy createAdManagerWithCallbacks(WrappedObject wrapper, zzr adSize, String adUnitId, zzboo adapterCreator, int version) throws RemoteException;

}
