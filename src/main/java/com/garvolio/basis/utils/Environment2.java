package com.garvolio.basis.utils;

/**
 * Chooses the server environment at start: the test servers while the stored debug flag
 * (DebugConfig.debugEnabled) is on, production otherwise.
 */
public final class Environment2 {

    private static final Environment2 INSTANCE = new Environment2();

    private Environment2() {
    }

    public static Environment2 getInstance() {
        return INSTANCE;
    }

    /**
     * Must run after DebugConfig.debugEnabled has been read from the preferences.
     */
    public void init() {
        DebugConfig.init(DebugConfig.debugEnabled ? AppEnvironment.Mode.TEST : AppEnvironment.Mode.PRODUCT);
    }
}
