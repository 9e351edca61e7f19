/*
 * Holds a volatile static CompatDelegate, initialized to a DefaultDelegate, alongside two static
 * entry points.
 */
package com.google.android.gms.internal.ads_identifier;

import android.annotation.TargetApi;

public final class CompatHelper {
	private static volatile CompatDelegate delegate = new DefaultDelegate();

    @TargetApi(28)
    public static void initCompat() {
    }

	public static void logVersion(int version) {
	}
}
