/*
 * Opens the relation splash setting screen for a user, sending userId under key_to_userId, or 0
 * when it is null.
 */
package com.garvolio.provider.router

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

object RelationRouter {
    fun openRelationSplashSet(context: Context, userId: Long?) {
        ARouter.getInstance()
                .build("/relation/TorroTiaSplashSetActivity")
                .withLong("key_to_userId", userId ?: 0L)
                .navigation(context)
    }
}
