/*
 * Abstract pair of two values, read through getFirst and getSecond.
 */
package ads.client;

public abstract class PairBase {
    public abstract Object getFirst();

    public abstract Object getSecond();
}
