/*
 * Holds a feature switch set to false and a feature level of 3 as compile-time constants.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * 功能标志
 */
public final class FeatureFlags {

    public static final boolean featureEnabled = false;
    public static final int featureLevel = 3;
    @NotNull
    public static final FeatureFlags instance = new FeatureFlags();

    private FeatureFlags() {
    }
}
