/*
 * Turns an IBinder into a preloader creator: null gives null, a binder already backed by a
 * PreloaderCreatorProxy is returned as is, and any other binder is wrapped in a new proxy.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import z4.Converter;

public final class PreloaderCreatorFactory implements Converter {
    @Override
    public final Object convert(Object value) {
        IBinder binder = (IBinder) value;
        if (binder == null) {
            return null;
        }
        IInterface existing = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdPreloaderCreator");
        if (existing instanceof PreloaderCreatorProxy) {
            return existing;
        }
        return new PreloaderCreatorProxy(binder);
    }
}
