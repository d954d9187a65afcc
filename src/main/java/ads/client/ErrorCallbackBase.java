package ads.client;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Receives the errors that the ads service reports.
 */
public abstract class ErrorCallbackBase {
    public abstract void handleError(zze error);
}
