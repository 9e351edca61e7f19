/*
 * Starts the guild hall screen by its ARouter path, with no extras.
 */
package com.garvolio.provider.router

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

object GuildRouter {
    fun openGuildHall(context: Context) {
        ARouter.getInstance()
                .build("/guild/MuaGuildHallActivity")
                .navigation(context)
    }
}
