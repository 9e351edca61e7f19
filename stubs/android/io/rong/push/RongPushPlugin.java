// Stand-in for the RongCloud push module's io.rong.push.RongPushPlugin (the SDK is served by no registry).
package io.rong.push;

import android.content.Context;

/**
 * Sets up the vendor push channels. None exists here: messages reach the app through the IM relay's
 * polling (see io.rong.imlib.RongCoreClient) while it runs, so there is nothing to set up.
 */
public final class RongPushPlugin {
    private RongPushPlugin() {
    }

    public static void init(Context context) {
        // no push channel to register with
    }
}
