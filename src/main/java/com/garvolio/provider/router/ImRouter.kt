/*
 * Opens IM screens through ARouter path strings, putting each argument into the route's extras
 * under a fixed key that the target screen must read back under the same name. The three
 * chat-opening methods share one sequence: for private chats they refuse a chat with the signed-in
 * user, then close any open MuaImChatActivity, then route to /im/ImChatActivity. Nullable ids fall
 * back to 0 and nullable titles to an empty string before they are put in. startCall may hold a
 * call until the user agrees to leave a joined voice room, then starts it through the IM provider
 * and opens the call screen.
 */
package com.garvolio.provider.router

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.resource.R
import app.ui.callback.OnCompleteListener
import RelationProviders.AdProviderHolder

/**
 * Holds no state; every method builds a fresh route and navigates at once.
 */
object ImRouter {

    fun openSayHiUser(context: Context?) {
        ARouter.getInstance().build("/MuaIm/SayHiUserActivity").navigation(context)
    }

    /**
     * Follows the same flow as navigateToChat but also sends imGroupType and the say-hi flag.
     * groupChatId defaults to -1 and is sent as -1, while an explicit null becomes 0, so a caller
     * that omits it and a caller that passes null send different values.
     */
    fun navigateToChatWithSayHi(
        context: Context?,
        userId: Long?,
        titles: String?,
        isPrivate: Boolean,
        imGroupType: Int,
        isSayHi: Boolean,
        chatSource: Int,
        groupChatId: Long? = -1
    ) {
        if (isPrivate) {
            val toUserId = MuaHttpClient.getUid()
            // MuaHttpClient.getUid() is the signed-in user. Opening a private chat with yourself shows
            // a toast and does not navigate.
            if (userId != null && toUserId == userId) {
                ToastUtils.showToast(
                    ApplicationUtil.getInstance().getString(R.string.talk_self_toast)
                )
                return
            }
        }
        // An open chat screen is finished before the new one is routed to, so only one stays in
        // the stack, even if the route fails to open.
        MuaBaseApplication.finishActivityByName("MuaImChatActivity")
        ARouter.getInstance()
            .build("/im/ImChatActivity")
            .withLong("key_userId", userId ?: 0)
            .withString("key_titles", titles ?: "")
            .withBoolean("key_is_private", isPrivate)
            .withInt("key_im_group_type", imGroupType)
            .withBoolean("key_IS_SAYHI", isSayHi)
            .withInt("key_chat_source", chatSource)
            .withLong("key_group_chat_id", groupChatId ?: 0)
            .navigation(context)
    }

    /**
     * Private by default. Unlike the other two chat methods it puts no key_im_group_type or
     * key_IS_SAYHI extra on the route.
     */
    fun navigateToChat(
        context: Context?,
        userId: Long?,
        titles: String?,
        chatSource: Int,
        isPrivate: Boolean = true,
        groupChatId: Long? = -1
    ) {
        if (isPrivate) {
            val toUserId = MuaHttpClient.getUid()
            if (userId != null && toUserId == userId) {
                ToastUtils.showToast(
                    ApplicationUtil.getInstance().getString(R.string.talk_self_toast)
                )
                return
            }
        }
        MuaBaseApplication.finishActivityByName("MuaImChatActivity")
        ARouter.getInstance()
            .build("/im/ImChatActivity")
            .withLong("key_userId", userId ?: 0)
            .withString("key_titles", titles ?: "")
            .withBoolean("key_is_private", isPrivate)
            .withInt("key_chat_source", chatSource)
            .withLong("key_group_chat_id", groupChatId ?: 0)
            .navigation(context)
    }

    /**
     * isPrivate comes from the caller here; when it is true the same self-chat check runs as in
     * the private methods. No say-hi flag is sent.
     */
    fun navigateToGroupChat(
        context: Context?,
        userId: Long?,
        titles: String?,
        isPrivate: Boolean,
        imGroupType: Int,
        chatSource: Int,
        groupChatId: Long? = -1
    ) {
        // With isPrivate false the ids are not compared, so a group route carrying the signed-in
        // user's id still opens.
        if (isPrivate) {
            val toUserId = MuaHttpClient.getUid()
            if (userId != null && toUserId == userId) {
                ToastUtils.showToast(
                    ApplicationUtil.getInstance().getString(R.string.talk_self_toast)
                )
                return
            }
        }
        MuaBaseApplication.finishActivityByName("MuaImChatActivity")
        ARouter.getInstance()
            .build("/im/ImChatActivity")
            .withLong("key_userId", userId ?: 0)
            .withString("key_titles", titles ?: "")
            .withBoolean("key_is_private", isPrivate)
            .withInt("key_im_group_type", imGroupType)
            .withInt("key_chat_source", chatSource)
            .withLong("key_group_chat_id", groupChatId ?: 0)
            .navigation(context)
    }

    /**
     * A null toUserId is sent as 0.
     */
    fun openChatMore(context: Context?, toUserId: Long?) {
        ARouter.getInstance()
            .build("/im/ImChatMoreActivity")
            .withLong("key_to_userId", toUserId ?: 0)
            .navigation(context)
    }

    fun openGroupChatSettings(context: Context?, groupChatId: Long?) {
        ARouter.getInstance()
            .build("/im/ImGroupChatSetActivity")
            .withLong("key_group_chat_id", groupChatId ?: 0)
            .navigation(context)
    }

    /**
     * The entity is not null-checked, so a null entity is routed as it is.
     */
    fun openGroupChatNameEdit(context: Context?, entity: MuaGroupChatEntity?) {
        ARouter.getInstance()
            .build("/im/ImGroupChatNameEditActivity")
            .withParcelable("key_group_chat_entity", entity)
            .navigation(context)
    }

    fun openGroupChatDescEdit(context: Context?, entity: MuaGroupChatEntity?) {
        ARouter.getInstance()
            .build("/im/ImGroupChatDescEditActivity")
            .withParcelable("key_group_chat_entity", entity)
            .navigation(context)
    }

    /**
     * The member, silence, admin and add-admin screens all take the same pair of values: the group
     * id, with null sent as 0, and the caller's roleType under key_group_chat_role_type.
     */
    fun openGroupChatMemberEdit(context: Context?, groupChatId: Long?, roleType: Int) {
        ARouter.getInstance()
            .build("/im/ImGroupChatMemberEditActivity")
            .withLong("key_group_chat_id", groupChatId ?: 0)
            .withInt("key_group_chat_role_type", roleType)
            .navigation(context)
    }

    fun openGroupChatSilenceEdit(context: Context?, groupChatId: Long?, roleType: Int) {
        ARouter.getInstance()
            .build("/im/ImGroupChatSilenceEditActivity")
            .withLong("key_group_chat_id", groupChatId ?: 0)
            .withInt("key_group_chat_role_type", roleType)
            .navigation(context)
    }

    fun openGroupChatAdminEdit(context: Context?, groupChatId: Long?, roleType: Int) {
        ARouter.getInstance()
            .build("/im/ImGroupChatAdminEditActivity")
            .withLong("key_group_chat_id", groupChatId ?: 0)
            .withInt("key_group_chat_role_type", roleType)
            .navigation(context)
    }

    fun openGroupChatAddAdmin(context: Context?, groupChatId: Long?, roleType: Int) {
        ARouter.getInstance()
            .build("/im/ImGroupChatAddAdminActivity")
            .withLong("key_group_chat_id", groupChatId ?: 0)
            .withInt("key_group_chat_role_type", roleType)
            .navigation(context)
    }

    /**
     * Unlike the group methods, both values here are non-null and are passed on unchanged.
     */
    fun openCustomEmojiManager(context: Context?, qryScene: Int, toId: Long) {
        ARouter.getInstance()
            .build("/im/ImCustomEmojiManagerActivity")
            .withInt("key_custom_emoji_qryScene", qryScene)
            .withLong("key_custom_emoji_to_id", toId)
            .navigation(context)
    }

    fun startCall(context: Context, userId: Long?, titles: String?, avatarUrl: String?) {
        // currentRoomId is read once. A value of 0 or below goes straight to the direct call path
        // further down.
        val currentRoomId = RoomEventConfig.currentRoomId
        // A positive currentRoomId means a voice room is joined. In that case the call is held
        // until the voice-live provider reports completion through onComplete.
        if (currentRoomId > 0) {
            val voiceLiveProvider = AdProviderHolder.getVoiceLiveProvider()
            // If no voice-live provider is available, the safe call skips the dialog and the
            // return below still runs, so neither the call nor the call screen starts.
            voiceLiveProvider?.confirmLeaveRoom(
                MuaBaseApplication.getLastActivity(),
                StringUtils.getStringRes(R.string.exit_the_current_room_to_make_a_call),
                object : OnCompleteListener {
                    override fun onComplete() {
                        // The IM provider is looked up inside the callback, at the moment the user
                        // confirms, rather than when startCall was invoked.
                        val imProvider = AdProviderHolder.getImProvider()
                        imProvider?.startCall(userId, titles, avatarUrl)
                        // This uses the context given to startCall, not the top activity that was
                        // passed to confirmLeaveRoom.
                        ARouter.getInstance().build("/im/ImCallActivity").navigation(context)
                    }
                })
            // Returning here keeps the direct call path from also running while confirmation is
            // still pending.
            return
        }
        val imProvider = AdProviderHolder.getImProvider()
        // If the IM provider is null, startCall is skipped but the call screen still opens on the
        // next line.
        imProvider?.startCall(userId, titles, avatarUrl)
        ARouter.getInstance().build("/im/ImCallActivity").navigation(context)
    }
}
