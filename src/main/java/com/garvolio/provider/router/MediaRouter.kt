/*
 * Opens picture preview, video preview and album selection screens through ARouter paths. Extras
 * are passed under fixed key strings. Screens opened with an Activity start for a result with
 * codes 1004 for album selection, 1005 for picture preview and 1006 for video preview. Screens
 * opened with a Context start without a result.
 */
package com.garvolio.provider.router

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.framework.R
import com.garvolio.provider.config.MediaFilter

object MediaRouter {
    fun openPicPreviewFromContext(context: Context?, picList: ArrayList<String>?) {
        ARouter.getInstance()
                .build("/MuaVideoCommon/MuaPicPreviewActivity")
                .withStringArrayList("key_pic_list", picList)
                .withBoolean("key_is_edit_state", false)
                .navigation(context)
    }

    fun openVideoPreviewFromContext(context: Context?, videoPath: String?) {
        // A null path returns silently and no screen opens.
        if (videoPath == null) return
        ARouter.getInstance()
                .build("/MuaVideoCommon/VideoPreviewActivity")
                .withString("key_video_path", videoPath)
                .withBoolean("key_is_edit_state", false)
                .navigation(context)
    }

    fun openAlbumSelect(activity: Activity?, picList: ArrayList<String>?) {
        ARouter.getInstance()
                .build("/MuaVideoCommon/MuaAlbumSelectActivity")
                .withStringArrayList("key_pic_list", picList ?: arrayListOf())
                .navigation(activity, 1004)
    }

    /**
     * maxMediaCount caps how many items may be picked, and the filter limits selection to images.
     * Both openAlbumSelect methods share request code 1004, so callers cannot tell them apart by
     * code alone.
     */
    fun openAlbumSelectWithAction(activity: Activity?, maxMediaCount: Int, action: String, picList: ArrayList<String>?) {
        ARouter.getInstance()
                .build("/MuaVideoCommon/MuaAlbumSelectActivity")
                .withInt("max_media_count", maxMediaCount)
                .withString("media_option_type", MediaFilter.IMAGE.text)
                .withString("media_action", action)
                .withStringArrayList("key_pic_list", picList ?: arrayListOf())
                .navigation(activity, 1004)
    }

    /**
     * curPreviewIndex selects which picture of picList is shown first, for example 2 opens the
     * third picture. This screen is not started for a result.
     */
    fun openPicPreviewFull(activity: Activity?, picList: ArrayList<String>?, isEditState: Boolean, isPictureFullscreen: Boolean, curPreviewIndex: Int) {
        ARouter.getInstance()
                .build("/MuaVideoCommon/MuaPicPreviewActivity")
                .withStringArrayList("key_pic_list", picList)
                .withBoolean("key_is_edit_state", isEditState)
                .withBoolean("key_is_picture_fullscreen", isPictureFullscreen)
                .withInt("key_cur_preview_index", curPreviewIndex)
                .navigation(activity)
        // The fade transition replaces the default animation only in read-only fullscreen mode. It
        // must run right after the activity is started so that it applies to that transition.
        if (!isEditState && isPictureFullscreen) {
            activity?.overridePendingTransition(R.anim.alphapage_anim_enter, R.anim.alphapage_none_anim_exit)
        }
    }

    fun openPicPreviewForResult(activity: Activity?, picList: ArrayList<String>?, isEditState: Boolean) {
        // Unlike the other picture preview methods, a null list stops here rather than being
        // passed on.
        if (picList == null) return
        ARouter.getInstance()
                .build("/MuaVideoCommon/MuaPicPreviewActivity")
                .withStringArrayList("key_pic_list", picList)
                .withBoolean("key_is_edit_state", isEditState)
                .withBoolean("key_is_picture_fullscreen", false)
                .navigation(activity, 1005)
    }

    fun openVideoPreview(activity: Activity?, videoPath: String?, isEditState: Boolean) {
        if (videoPath == null) return
        ARouter.getInstance()
                .build("/MuaVideoCommon/VideoPreviewActivity")
                .withString("key_video_path", videoPath)
                .withBoolean("key_is_edit_state", isEditState)
                .navigation(activity, 1006)
    }
}
