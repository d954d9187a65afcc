package ads.client;

/**
 * The holder that the callbacks are created for.
 */
public final class ListenerHolder {
}
