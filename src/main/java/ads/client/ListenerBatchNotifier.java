/*
 * Finishes initialization once statuses arrive: under the registry lock it clears the initializing
 * flag, sets the initialized flag and takes the pending listeners, then notifies each outside the
 * lock with one shared result.
 */
package ads.client;

import com.google.android.gms.internal.ads.zzbld;

import java.util.ArrayList;
import java.util.List;

import t4.InitializationListener;
import t4.InitializationResult;

public final class ListenerBatchNotifier extends zzbld {
    public final AdsRegistry owner;

    public ListenerBatchNotifier(AdsRegistry owner, ListenerHolder holder) {
        this.owner = owner;
    }

    @Override
    public final void zzb(List statuses) {
        List listeners;
        synchronized (AdsRegistry.getLock(owner)) {
            AdsRegistry.setInitializing(owner, false);
            AdsRegistry.setInitialized(owner, true);
            // Copying before clearing lets listeners run after the lock is released, and a later
            // call will not notify them again.
            listeners = new ArrayList(AdsRegistry.getPendingListeners(owner));
            AdsRegistry.getPendingListeners(owner).clear();
        }

        InitializationResult statusHolder = AdsRegistry.createInitializationResult(statuses);
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            ((InitializationListener) listeners.get(i)).onInitialized(statusHolder);
        }
    }
}
