package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzey;
import com.google.android.gms.internal.ads.zzboo;

/**
 * Binder interface ILiteSdkInfo: the lite SDK's version and its adapter creator.
 */
public interface LiteSdkInfo extends IInterface {
    zzey getLiteSdkVersion() throws RemoteException;

    zzboo getAdapterCreator() throws RemoteException;
}
