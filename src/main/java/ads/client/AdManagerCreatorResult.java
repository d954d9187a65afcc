package ads.client;

/**
 * A result type of AdCreator.
 */
public interface AdManagerCreatorResult {
}
