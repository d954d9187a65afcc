/*
 * Holds two strings exposed through PairBase's getters; either may be null, since the constructor
 * does not check them.
 */
package ads.client;

public final class StringPair extends PairBase {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String getFirst() {
        return first;
    }

    @Override
    public final String getSecond() {
        return second;
    }
}
