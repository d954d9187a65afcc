// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): the base of its
// binder stubs. Incoming transactions with the right interface token go to zzdD.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzaxo extends Binder implements IInterface {
    protected zzaxo(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return zzdD(code, data, reply, flags);
    }

    public boolean zzdD(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
