package ads.client;

import android.os.RemoteException;

/**
 * Builds one ad object remotely through an AdCreator, locally, or as a fallback.
 */
public abstract class LoaderTask {
    public abstract Object createFallback();

    public abstract Object createRemote(AdCreator adCreator) throws RemoteException;

    public abstract Object createLocal();
}
