/*
 * CompatDelegate with no behaviour, installed by CompatHelper when its class loads.
 */
package com.google.android.gms.internal.ads_identifier;

final class DefaultDelegate implements CompatDelegate {
    public DefaultDelegate() {
    }
}
