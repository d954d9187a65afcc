/*
 * Client-side proxy for the lite SDK info binder: code 1 asks for the version and code 2 for the
 * adapter creator, matching LiteSdkInfoStub's dispatch.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzey;
import com.google.android.gms.internal.ads.zzaxn;
import com.google.android.gms.internal.ads.zzaxp;
import com.google.android.gms.internal.ads.zzbon;
import com.google.android.gms.internal.ads.zzboo;

public final class LiteSdkInfoProxy extends zzaxn implements LiteSdkInfo {
    public LiteSdkInfoProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    @Override
    public final zzboo getAdapterCreator() throws RemoteException {
        Parcel response = zzcZ(2, zza());
        // The reply carries a strong binder, which is converted into an adapter creator before the
        // Parcel is recycled.
        zzboo creator = zzbon.zzf(response.readStrongBinder());
        response.recycle();
        return creator;
    }

    @Override
    public final zzey getLiteSdkVersion() throws RemoteException {
        Parcel response = zzcZ(1, zza());
        // The parcelable is read through its CREATOR before recycling, since a recycled Parcel can
        // no longer be read.
        zzey version = (zzey) zzaxp.zza(response, zzey.CREATOR);
        response.recycle();
        return version;
    }
}
