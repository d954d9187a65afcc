// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): the app's
// initialization listener.
package t4;

public interface InitializationListener {
    void onInitialized(InitializationResult result);
}
