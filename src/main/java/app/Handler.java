package app;

/**
 * What AppHost.register keeps under an id and AppHost.get returns.
 */
public interface Handler {
}
