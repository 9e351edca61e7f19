package com.google.android.gms.common.wrappers;

/**
 * Utility for the {@link com.google.android.gms.common.wrappers} package.
 */
public final class WrapperUtils {
}
