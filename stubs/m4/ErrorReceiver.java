// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): the app's error receiver.
package m4;

public interface ErrorReceiver {
    void onError(AdErrorInfo error);
}
