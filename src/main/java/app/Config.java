package app;

/**
 * The type of AppHost.config.
 */
public class Config {
}
