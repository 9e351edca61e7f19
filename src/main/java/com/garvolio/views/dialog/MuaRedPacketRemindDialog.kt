/*
 * Shows a timed reminder that a red packet is waiting in a room, filled from a
 * MuaOneRedPacketEntity passed in through setRedPacketData. That setter has to run before
 * onActivityCreated, which binds the clicks, fills the views once and starts a five-second
 * countdown. Each tick rewrites the open button's label. If no button is pressed, the timer's
 * finish dismisses the dialog. The open button cancels the timer, enters the packet's room when
 * its id is positive, then dismisses; the close button cancels the timer and dismisses.
 */
package com.garvolio.views.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaOneRedPacketEntity
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.resource.R

class MuaRedPacketRemindDialog : MuaBaseDialogFragment() {

    private val TAG = "MuaRedPacketRemindDialog"
    /**
     * Kept so both click handlers and onDestroyView can cancel it; it stays null until
     * startCountDown runs.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * While this is null, initData leaves the layout's defaults in place and the open button skips
     * room entry but still dismisses.
     */
    private var redPacket: MuaOneRedPacketEntity? = null

    /**
     * Each view is looked up once, on first access, and the result is cached for later uses.
     */
    private val titleView by lazy { rootView.findViewById<TextView>(com.garvolio.views.R.id.tv_before_open_title) }
    private val avatarView by lazy { rootView.findViewById<RoundedImageView>(com.garvolio.views.R.id.riv_before_send_avatar) }
    private val belongNameView by lazy { rootView.findViewById<TextView>(com.garvolio.views.R.id.packet_belong_name) }
    private val descView by lazy { rootView.findViewById<TextView>(com.garvolio.views.R.id.tv_before_open_desc) }
    private val openTimeView by lazy { rootView.findViewById<TextView>(com.garvolio.views.R.id.tv_before_open_time) }
    private val closeView by lazy { rootView.findViewById<ImageView>(com.garvolio.views.R.id.ivClose) }

    override fun getLayoutId(): Int {
        return com.garvolio.views.R.layout.mua_dialog_redpacket_remind
    }

    /**
     * Clicks are bound before the timer starts, and the data is filled in first, so the first
     * tick's label replaces whatever the layout held.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindClicks()
        initData()
        startCountDown()
    }

    private fun bindClicks() {
        openTimeView?.setDebouncedClickListener {
            AppLogger.logInfo(TAG, "mCountGoTv click")
            // Cancelling first stops a pending onFinish from calling dismiss2 a second time while
            // the room is being entered.
            countDownTimer?.cancel()
            val roomId = redPacket?.roomId
            // A null, zero or negative roomId skips navigation, yet the dialog is still dismissed
            // below.
            if (roomId != null && roomId > 0) {
                context?.let {
                    // Sender id and packet id fall back to 0 when the packet is missing; the three
                    // boolean flags are passed unchanged to the router.
                    VoiceLiveRouter.INSTANCE.enterRoom(
                        it,
                        roomId,
                        ErrorCodes.ErrorType.INSTANCE.defaultError,
                        redPacket?.sendUserId ?: 0,
                        false,
                        true,
                        false,
                        redPacket?.redPacketId ?: 0
                    )
                }
            }

            dismiss2()
        }

        closeView?.setDebouncedClickListener {
            AppLogger.logInfo(TAG, "mCloseIv click")
            countDownTimer?.cancel()
            dismiss2()
        }
    }

    private fun initData() {
        // The whole block is skipped when no packet has been set.
        redPacket?.let {
            titleView?.text = StringUtils.getStringRes(R.string.room_packect_remind_title)

            GlideImageLoader.displayUrlWithOptions(this, it.sendUserAvatar, avatarView, com.garvolio.framework.R.mipmap.ic_launcher)
            belongNameView?.text = it.sendUserName + StringUtils.getStringRes(R.string.uid_redpackage)

            val textBeforeRoomName =
                StringUtils.getStringRes(R.string.room_redpacket_all_remind_hint1)
            val textAfterRoomName =
                StringUtils.getStringRes(R.string.room_redpacket_all_remind_hint2)


            // The room name sits between the two hint strings; if the first hint is 10 characters
            // and the room name 4, the white span covers indices 10 up to 14, and the hint text
            // keeps the view's own colour.
            val spannableStringBuilder = SpannableStringBuilder()
                .append(textBeforeRoomName)
                .append(it.roomName ?: "")
                .append(textAfterRoomName)
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                textBeforeRoomName.length,
                textBeforeRoomName.length + (it.roomName?.length ?: 0),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            descView?.text = spannableStringBuilder
        }
    }

    private fun startCountDown() {
        // The timer runs 5000 ms with a tick every 1000 ms; the integer division below truncates,
        // so a tick at 4987 ms left shows 4.
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                openTimeView?.text = String.format(
                    StringUtils.getStringRes(R.string.room_packect_remind_botton_text),
                    millisUntilFinished / 1000
                )
            }

            override fun onFinish() {
                // Reached only if neither button cancelled the timer first.
                dismiss2()
            }
        }

        countDownTimer?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops later ticks from writing to views, or calling dismiss2, once the view is gone.
        countDownTimer?.cancel()
    }


    /**
     * The views read this only once, in onActivityCreated, so calling it after the dialog is shown
     * does not refresh them.
     */
    fun setRedPacketData(it: MuaOneRedPacketEntity) {
        redPacket = it
        AppLogger.logInfo(TAG, "setRedPacketData it = " + it)
    }

    override fun setupWindow(window: Window?) {
        window?.let {
            val layoutParams = it.attributes
            // Leaves a 74 dp margin in total; on a 1080-pixel-wide screen where 74 dp is 222 px,
            // the dialog is 858 px wide.
            layoutParams.width = ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(74)
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            it.attributes = layoutParams
        }
    }
}
