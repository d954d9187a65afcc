/*
 * Ties a binder to the correlation ID provider descriptor through the base class and adds no
 * methods.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzaxn;

public final class CorrelationIdProxy extends zzaxn implements IInterface {
    public CorrelationIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
    }
}
