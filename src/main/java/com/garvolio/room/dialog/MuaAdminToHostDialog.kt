/*
 * Shows the room owner a prompt, raised when an admin asks them to take the mic, with that user's
 * avatar and name and an agree button that counts down. The prompt entity is read from the
 * arguments, and a one-second RxJava interval on the main thread refreshes the button text. When
 * the interval completes, the dialog closes itself. Refusing or agreeing sends a reply with flag
 * -1 or 1, stops the timer and dismisses. Every way of closing disposes the timer.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.cylara.api.CylaRaApi
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.resource.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 房主收到管理员提出的让他上麦的弹窗
 */
class MuaAdminToHostDialog : MuaBaseDialogFragment() {
    /**
     * Parcelable under "roomMicPromptEntity". The arguments block dereferences it with !!, so
     * arguments that lack it throw there. With no arguments at all, the block is skipped and
     * neither button sends a reply.
     */
    private var micPromptEntity: com.garvolio.audioroomcontroller.model.MuaRoomMicPromptEntity? = null

    /**
     * Held so the buttons and the dismiss listener can stop the countdown before it calls
     * dismiss2().
     */
    private var disposable: Disposable? = null
    private var agreeConfirmView: TextView? = null

    override fun getLayoutId(): Int {
        return com.garvolio.room.R.layout.mua_dialog_admin_to_host
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        agreeConfirmView = requireRootView().findViewById(com.garvolio.room.R.id.tvAgreeConfirm)
        arguments?.apply {
            micPromptEntity = getParcelable("roomMicPromptEntity")
            val userAvarUrl = micPromptEntity!!.userAvatar
            //用户头像
            GlideImageLoader.displayUrlWithOptions(
                    this@MuaAdminToHostDialog,
                    userAvarUrl,
                    requireRootView().findViewById<View>(com.garvolio.room.R.id.riv_admin_avar) as ImageView,
                    com.garvolio.framework.R.mipmap.ic_launcher,
                    com.garvolio.framework.R.mipmap.ic_launcher
            )
            (requireRootView().findViewById<View>(com.garvolio.room.R.id.tvHeadName) as TextView).text = micPromptEntity!!.userName

            // 每秒倒计时一次，结束后关闭弹窗
            disposable = io.reactivex.Observable
                    .interval(1000, TimeUnit.MILLISECONDS)
                    .take(micPromptEntity!!.lineTime + 2L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        updateAgreeText((micPromptEntity!!.lineTime - it).toInt())
                    }
                    .subscribe({

                    }, {

                    }, {
                        // The timer can end after the room went to the background and saved its
                        // state, so the dismiss allows state loss.
                        dismiss2()
                    })
        }
        requireRootView().findViewById<View>(com.garvolio.room.R.id.tv_refuse).setDebouncedClickListener(block = {
            //不同意上麦
            if (null != micPromptEntity) {
                sendInviteReply(-1)
            }
            disposable?.dispose()
            dismiss()
        })

        requireRootView().findViewById<View>(com.garvolio.room.R.id.tvAgreeConfirm).setDebouncedClickListener(block = {
            //同意上麦
            if (null != micPromptEntity) {
                sendInviteReply(1)
            }
            disposable?.dispose()
            dismiss()
        })
        // Disposes on dismissal from any path, so later ticks cannot touch a removed fragment.
        dialog!!.setOnDismissListener {
            disposable?.dispose()
        }
    }

    private fun updateAgreeText(seconds: Int) {
        // The resources getter needs an attached context, so ticks that arrive after detaching are
        // dropped here.
        if (!isAdded) return
        if (seconds > 0) {
            agreeConfirmView?.text = resources.getString(R.string.accept_invite) + "(${seconds})"
        } else {
            agreeConfirmView?.text = resources.getString(R.string.accept_invite)
        }
    }

    /**
     * 发送邀请回复
     */
    private fun sendInviteReply(flag: Int) {
        // The callback toasts the server message whatever code comes back. The user id is the
        // admin from the prompt, and the room id is the current room.
        CylaRaApi.instance.replyApplyToBePresenter(flag, RoomEventConfig.currentRoomId, micPromptEntity!!.userId) { code, msg, o ->
            ToastUtils.showToast(msg)
        }
    }

    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun setupWindow(window: Window?) {
        window ?: return
        val lp = window.attributes
        // Inset 30dp in total from the screen width and lifted 50dp from the bottom edge.
        lp.width = ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(30)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        lp.y = ScreenUtils.dpToPx(50)
        window.attributes = lp
    }
}
