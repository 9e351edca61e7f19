/*
 * Opens the moments screens, including the editor, detail, topic and message screens, through
 * ARouter paths. Nullable ids and types are replaced with fixed fallbacks before they are put in
 * the extras, so the target screen always finds every key. None of these screens is started for a
 * result.
 */
package com.garvolio.provider.router

import android.content.Context
import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.provider.config.MediaType

object MomentsRouter {
    fun openTopicSquare(context: Context?) {
        ARouter.getInstance()
                .build("/MuaMoments/MuaMomentsTopicSquareActivity")
                .navigation(context)
    }

    /**
     * Opens the same editor as openMomentsEditWithFlags, but marks the launch as coming from the
     * new-user task.
     */
    fun openMomentsEditNewUser(context: Context?) {
        ARouter.getInstance()
                .build("/MuaMoments/MuaMomentsEditActivity")
                .withBoolean("key_is_from_new_user_task", true)
                .navigation(context)
    }

    fun openInteractionMsg(context: Context?) {
        ARouter.getInstance()
                .build("/MuaMoments/MuaInteractionMsgActivity")
                .navigation(context)
    }

    /**
     * A null userId or momentsId is sent as 0, so the target screen cannot tell a missing id from
     * a 0 id.
     */
    fun openMomentsEmpty(context: Context?, userId: Long?, momentsId: Long?) {
        ARouter.getInstance()
                .build("/MuaMoments/MuaMomentsEmptyActivity")
                .withLong("key_userId", userId ?: 0L)
                .withLong("key_moments_id", momentsId ?: 0L)
                .navigation(context)
    }

    /**
     * Both flags default to false. autoOpenTopicAdd is sent under key_is_edit_state, so the editor
     * must read it from that key.
     */
    fun openMomentsEditWithFlags(context: Context?, fromGuildPublish: Boolean = false, autoOpenTopicAdd: Boolean = false) {
        ARouter.getInstance()
                .build("/MuaMoments/MuaMomentsEditActivity")
                .withBoolean("key_is_from_guild_publish", fromGuildPublish)
                .withBoolean("key_is_edit_state", autoOpenTopicAdd)
                .navigation(context)
    }

    /**
     * Any Parcelable is accepted, and it is sent under key_topic_list for the topic screen to read
     * back.
     */
    fun openMomentsWithTopic(context: Context?, topicEntity: Parcelable) {
        ARouter.getInstance()
                .build("/MuaMoments/MuaMomentsWithTopicActivity")
                .withParcelable("key_topic_list", topicEntity)
                .navigation(context)
    }

    fun openMomentsDetail(context: Context?, userId: Long?, momentsId: Long?, moments_type: String?) {
        ARouter.getInstance()
                .build("/MuaMoments/MuaMomentsDetailActivity")
                .withLong("key_userId", userId ?: 0L)
                .withLong("key_moments_id", momentsId ?: 0L)
                .withString("key_moments_media_type", moments_type ?: MediaType.IMAGE.text)
                .navigation(context)
    }

    fun openMomentsMsg(context: Context?, type: Int?) {
        ARouter.getInstance()
                .build("/MuaMoments/MuaMomentsMsgActivity")
                .withInt("key_moments_msg_type", type ?: -1)
                .navigation(context)
    }
}
