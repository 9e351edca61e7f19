package com.garvolio.basis.utils;

/**
 * The server environments the app can run against.
 */
public final class AppEnvironment {

    public enum Mode {
        /** Development server. */
        DEV,
        /** Test server. */
        TEST,
        /** Production server. */
        PRODUCT
    }

    private AppEnvironment() {
    }
}
