/*
 * Provides a static method that does nothing when called.
 */
package com.garvolio.framework.utils;

public final class NoOpHelper {
    public static void noop() {
        // Deliberate no-op
    }
}
