/*
 * Service-side base for the lite SDK info interface: the dispatcher maps code 1 to
 * getLiteSdkVersion and code 2 to getAdapterCreator, writing a no-exception header before each
 * result. asInterface turns a binder into a LiteSdkInfo. Subclasses supply both getters.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzey;
import com.google.android.gms.internal.ads.zzaxo;
import com.google.android.gms.internal.ads.zzaxp;
import com.google.android.gms.internal.ads.zzboo;

public abstract class LiteSdkInfoStub extends zzaxo implements LiteSdkInfo {
    public LiteSdkInfoStub() {
        super("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    @Override
    public final boolean zzdD(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                zzey version = getLiteSdkVersion();
                // The status header goes before the payload, because a reply Parcel is read back
                // in the order it was written.
                reply.writeNoException();
                zzaxp.zze(reply, version);
                return true;
            }
            case 2: {
                zzboo creator = getAdapterCreator();
                reply.writeNoException();
                zzaxp.zzf(reply, creator);
                return true;
            }
            default:
                // Unknown codes return false, so this dispatcher leaves them unhandled.
                return false;
        }
    }

    public static LiteSdkInfo asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface existing = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        // A binder from the same process returns its local object directly; any other binder gets
        // a new LiteSdkInfoProxy.
        if (existing instanceof LiteSdkInfo) {
            return (LiteSdkInfo) existing;
        }
        return new LiteSdkInfoProxy(binder);
    }
}
