/*
 * Marker type with no methods, and CompatHelper keeps an instance of it.
 */
package com.google.android.gms.internal.ads_identifier;

public interface CompatDelegate {
}
