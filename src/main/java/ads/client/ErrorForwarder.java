/*
 * Forwards errors to the receiver held by the AdsRegistry singleton, copying the error's three
 * fields into an AdErrorInfo.
 */
package ads.client;

import com.google.android.gms.ads.internal.client.zze;

import m4.AdErrorInfo;
import m4.ErrorReceiver;

public final class ErrorForwarder extends ErrorCallbackBase {
    public ErrorForwarder(ListenerHolder holder) {
    }

    @Override
    public final void handleError(zze error) {
        ErrorReceiver listener = AdsRegistry.getErrorReceiver(AdsRegistry.getInstance());
        // With no receiver registered the error is dropped.
        if (listener != null) {
            listener.onError(error == null ? null : new AdErrorInfo(error.a, error.b, error.c));
        }
    }
}
