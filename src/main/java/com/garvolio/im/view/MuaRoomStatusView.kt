/*
 * Shows an animated in-room status indicator that, when tapped, opens the voice room set by
 * setCurrentRoomUser as an audience member. The animation runs from construction and follows
 * attach and detach. The click handler compares the stored room id with the global current room to
 * choose between a toast and navigation. Room and user ids start at 0, and taps are ignored until
 * setCurrentRoomUser supplies a nonzero room.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.views.view.PlayingAnimateView

class MuaRoomStatusView @JvmOverloads constructor(

    context: Context,

    attrs: AttributeSet? = null

) : FrameLayout(context, attrs) {

    private val mStatusAnim: PlayingAnimateView? by lazy {

        findViewById(R.id.playing_view)

    }

    private var currentRoomId: Long = 0

    private var currentUserId: Long = 0

    private val logTag = "MuaRoomStatus"

    init {

        LayoutInflater.from(context).inflate(R.layout.mua_view_im_room_status, this, true)

        bindClickListener(context)

    }

    private fun bindClickListener(context: Context) {

        // im消息列表中的在房间中的状态动画

        mStatusAnim?.start()

        setDebouncedClickListener {
            // A room id of 0 means no room has been set yet, so the tap does nothing.
            if (currentRoomId == 0L) return@setDebouncedClickListener
            // When the room id equals currentRoomId, a toast is shown and no navigation happens.
            if (currentRoomId == RoomEventConfig.currentRoomId) {
                ToastUtils.showResId(com.garvolio.resource.R.string.aready_in_room)
            } else {
                // Passes the stored user id along with the room; the context used here is the one
                // captured from the constructor.
                VoiceLiveRouter.startRoomAudience(
                    VoiceLiveRouter.INSTANCE,
                    context,
                    currentRoomId,
                    ErrorCodes.ErrorType.INSTANCE.defaultError,
                    currentUserId,
                    false, false, false, 0L
                )
            }
        }
    }

    override fun onAttachedToWindow() {

        super.onAttachedToWindow()

        mStatusAnim?.start()

    }

    override fun onDetachedFromWindow() {

        super.onDetachedFromWindow()

        // Stops the status animation; onAttachedToWindow starts it again on reattach.
        mStatusAnim?.stop()

    }

    /**
     * 设置当前的有语音房间的用户房间ID
     */
    fun setCurrentRoomUser(roomId: Long, userId: Long) {
        // Only stores the ids; nothing is redrawn, and the next tap uses them.
        currentRoomId = roomId
        currentUserId = userId
        LogUtil.logInfo(logTag, "setCurrentRoomUser: $roomId, $userId")
    }

}
