/*
 * Opens the AI chat and AI photo screens by their ARouter path strings, so callers need no direct
 * reference to those activity classes. Only the preview screen takes extras and is started for a
 * result.
 */
package com.garvolio.provider.router

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import model.PhotoItem

object AiRouter {
    fun openAiChat(context: Context?) {
        ARouter.getInstance()
                .build("/AiChat/MuaAiChatActivity")
                .navigation(context)
    }

    fun openAiPhotoCreate(context: Context?) {
        ARouter.getInstance()
                .build("/MuaUserinfo/AiPhotoCreateActivity")
                .navigation(context)
    }

    fun openAiPhotoMy(context: Context) {
        ARouter.getInstance()
                .build("/MuaUserinfo/MuaAiPhotoMyActivity")
                .navigation(context)
    }

    /**
     * The preview screen reads key_types and key_object. Its result returns to this activity's
     * onActivityResult under request code 2002, which the caller must match.
     */
    fun openAiPhotoPreview(activity: Activity?, types: Int, photoItem: PhotoItem?) {
        ARouter.getInstance()
                .build("/MuaUserinfo/AiPhotoPrewActivity")
                .withInt("key_types", types)
                .withSerializable("key_object", photoItem)
                .navigation(activity, 2002)
    }
}
