/*
 * Registers and unregisters a NetworkChangeReceiver for the connectivity-change broadcast through
 * the single INSTANCE. Callers keep the receiver that register returns and pass it back to
 * unregister with a context later.
 */
package com.garvolio.basis.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.garvolio.basis.broadcast.NetworkChangeReceiver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetworkChangeUtil {

    private NetworkChangeUtil() {
    }

    public final void unregister(@Nullable Context context
            , @Nullable BroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver == null || context == null) {
            return;
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // caught and only printed.
        try {
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotNull
    public final BroadcastReceiver register(@Nullable Context context) {
        NetworkChangeReceiver broadcastReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // With a null context the receiver is still created and returned, but never registered.
        if (context != null) {
            context.registerReceiver(broadcastReceiver, filter);
        }

        return broadcastReceiver;
    }

    @NotNull
    public static final NetworkChangeUtil INSTANCE = new NetworkChangeUtil();
}
