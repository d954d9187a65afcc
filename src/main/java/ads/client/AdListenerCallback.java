/*
 * Callback interface for ad lifecycle events: load failure with an error object, load success,
 * click, open and close.
 */
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface AdListenerCallback extends IInterface {
    void onAdFailedToLoad(zze error) throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdOpened() throws RemoteException;

    void onAdClosed() throws RemoteException;
}
