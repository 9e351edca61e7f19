package config;

/**
 * The settings the app's components ({@link app.di.AppComponents}) are built with; each component
 * gets the same instance.
 */
public final class AppConfig {
}
