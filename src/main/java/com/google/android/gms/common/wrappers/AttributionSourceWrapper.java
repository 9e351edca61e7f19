/*
 * Holds one AttributionSource, which may be null, fixed at construction and returned as the same
 * reference by getSource. The type adds no behaviour of its own.
 */
package com.google.android.gms.common.wrappers;

import android.content.AttributionSource;

import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class AttributionSourceWrapper {
    @Nullable
    private final AttributionSource source;

    @KeepForSdk
    @Nullable
    public final AttributionSource getSource() {
        return this.source;
    }

    @KeepForSdk
    public AttributionSourceWrapper(@Nullable AttributionSource source) {
        this.source = source;
    }
}
