/*
 * Holds one process-wide registry, reached through getInstance, whose static accessors let other
 * classes read and set the initialization flags, the pending initialization listeners and the
 * error receiver. Only the error receiver's reads and writes take the lock here. The flags and the
 * listener list are handed out bare, so any coordination between them rests on callers holding the
 * object from getLock.
 */
package ads.client;

import java.util.ArrayList;
import java.util.List;

import m4.ErrorReceiver;
import t4.InitializationResult;

/**
 * Process-wide state of the ads client: the initialization flags, the listeners waiting for
 * initialization, and the error receiver.
 */
public final class AdsRegistry {
    private static final AdsRegistry instance = new AdsRegistry();

    /**
     * Guards errorReceiver inside this class, and is exposed through getLock for callers that
     * touch the rest of the state.
     */
    final Object lock = new Object();
    boolean initializing;
    boolean initialized;
    final List pendingListeners = new ArrayList();
    ErrorReceiver errorReceiver;

    public static AdsRegistry getInstance() {
        return instance;
    }

    public static Object getLock(AdsRegistry registry) {
        return registry.lock;
    }

    public static void setInitializing(AdsRegistry registry, boolean initializing) {
        registry.initializing = initializing;
    }

    public static void setInitialized(AdsRegistry registry, boolean initialized) {
        registry.initialized = initialized;
    }

    public static List getPendingListeners(AdsRegistry registry) {
        return registry.pendingListeners;
    }

    public static InitializationResult createInitializationResult(List statuses) {
        return new InitializationResult(statuses);
    }

    public static ErrorReceiver getErrorReceiver(AdsRegistry registry) {
        synchronized (registry.lock) {
            return registry.errorReceiver;
        }
    }

    public void setErrorReceiver(ErrorReceiver receiver) {
        synchronized (lock) {
            errorReceiver = receiver;
        }
    }
}
