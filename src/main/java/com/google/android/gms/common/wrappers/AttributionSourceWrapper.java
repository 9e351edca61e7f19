package com.google.android.gms.common.wrappers;

import android.content.AttributionSource;

import androidx.annotation.Nullable;

import keep.Keep2;

/**
 * Holds an optional AttributionSource; null is accepted and handed back unchanged.
 */
@Keep2
public final class AttributionSourceWrapper {
    @Nullable
    private final AttributionSource source;

    @Keep2
    @Nullable
    public final AttributionSource getSource() {
        return this.source;
    }

    @Keep2
    public AttributionSourceWrapper(@Nullable AttributionSource source) {
        this.source = source;
    }
}
