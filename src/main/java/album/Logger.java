/*
 * Logging contract: error records a throwable, d records a tagged message.
 */
package album;

/**
 * Simple logging wrapper.
 */
public interface Logger {
    void error(String tag, Throwable throwable);

    void d(String tag, String message);
}
