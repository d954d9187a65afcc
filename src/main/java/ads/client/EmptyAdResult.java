package ads.client;

/**
 * The result of a loader task that could build nothing.
 */
public final class EmptyAdResult {
}
