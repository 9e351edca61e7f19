/*
 * Takes user home-page values from a flow and sets the current user's avatar URL on the chat
 * adapter. Null pages and pages without userInfo are ignored.
 */
package com.garvolio.im.activity

import com.garvolio.usercenter.modelvo.MuaUserHomePage
import kotlinx.coroutines.flow.FlowCollector

/**
 * 头像状态收集器
 */
internal class MuaImChatActivityAvatarCollector(
    private val activity: MuaImChatActivity
) : FlowCollector<MuaUserHomePage?> {

    override suspend fun emit(value: MuaUserHomePage?) {
        updateAvatar(value)
    }

    private suspend fun updateAvatar(muaUserHomePage: MuaUserHomePage?) {
        val userInfo = muaUserHomePage?.userInfo
        if (userInfo != null) {
            // When getAdapter returns null, the update is skipped.
            MuaImChatActivity.getAdapter(activity)?.setMyAvatarUrl(userInfo.avatar)
        }
    }

}
