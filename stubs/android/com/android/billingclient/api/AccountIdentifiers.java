// Stand-in for Play Billing's com.android.billingclient.api.AccountIdentifiers (billing 6, not served).
package com.android.billingclient.api;

import androidx.annotation.Nullable;

/**
 * The account id the app gave the billing flow, kept with the purchase.
 */
public final class AccountIdentifiers {

    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    @Nullable
    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
