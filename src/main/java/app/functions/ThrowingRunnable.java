/*
 * Runs an action with no input or result, letting checked exceptions escape.
 */
package app.functions;

public interface ThrowingRunnable {
    void run() throws Exception;
}
