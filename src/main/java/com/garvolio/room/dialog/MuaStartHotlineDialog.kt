package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.cylara.api.CylaRaApi
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.R
import com.garvolio.usercenter.modelvo.MuaOpenRoomAuthEntity

/**
 * 开启自己的房间（热线）：shown by VoiceLiveProvider once the open-room auth succeeds and the user has
 * no room yet. It shows the room cover and title from the auth result ("AuthEntity"), opens the live
 * room with the title the user typed and enters it.
 */
class MuaStartHotlineDialog : MuaBaseDialogFragment() {

    private var authEntity: MuaOpenRoomAuthEntity? = null
    private var coverView: ImageView? = null
    private var titleEdit: EditText? = null
    private var submitView: TextView? = null

    override fun getLayoutId(): Int = R.layout.mua_dialog_start_hotline

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        authEntity = arguments?.getParcelable("AuthEntity")
        coverView = requireRootView().findViewById(R.id.iv_create_hotline_photo)
        titleEdit = requireRootView().findViewById(R.id.et_room_name)
        submitView = requireRootView().findViewById(R.id.btn_create_hotline)
        GlideImageLoader.displayUrlPlain(this, authEntity?.thumb, coverView)
        titleEdit?.setText(authEntity?.title ?: "")
        submitView?.setDebouncedClickListener { openLive() }
    }

    /**
     * An empty title falls back to the one the auth result proposed. On success the room is entered
     * with the returned entity; on failure the dialog stays open and shows the server message.
     */
    private fun openLive() {
        val entity = authEntity ?: return
        val title = titleEdit?.text?.toString()?.trim().takeUnless { it.isNullOrEmpty() } ?: entity.title
        CylaRaApi.instance.openVoiceLive(
            entity.address, entity.channelId, entity.city, entity.lat, entity.lng, entity.urlS,
            entity.roomType, entity.roomTypeVal, title, 1, 0
        ) { code, msg, joinRoomEntity ->
            if (code == 1 && joinRoomEntity != null) {
                VoiceLiveRouter.INSTANCE.enterRoomWithEntity(
                    activity, joinRoomEntity, ErrorCodes.ErrorType.INSTANCE.defaultError,
                    0L, false, false, false, 0L
                )
                dismiss2()
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    override fun setupWindow(window: Window?) {
        window ?: return
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
    }
}
