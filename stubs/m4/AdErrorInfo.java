// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): the public ad error.
package m4;

public final class AdErrorInfo {
    public final int code;
    public final String message;
    public final String domain;

    public AdErrorInfo(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
