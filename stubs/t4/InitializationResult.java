// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): the initialization
// result, holding the adapter statuses.
package t4;

import java.util.List;

public final class InitializationResult {
    public final List statuses;

    public InitializationResult(List statuses) {
        this.statuses = statuses;
    }
}
