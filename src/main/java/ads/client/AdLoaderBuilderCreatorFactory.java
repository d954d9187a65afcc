/*
 * Turns an IBinder into an ad loader builder creator, reusing an existing local proxy or wrapping
 * the binder in a new one.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import z4.Converter;

public final class AdLoaderBuilderCreatorFactory implements Converter {
    @Override
    public final Object convert(Object value) {
        IBinder binder = (IBinder) value;
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface existing = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
        if (existing instanceof AdLoaderBuilderCreatorProxy) {
            return existing;
        }
        return new AdLoaderBuilderCreatorProxy(binder);
    }
}
