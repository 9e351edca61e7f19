/*
 * Shows the reply prompt for an invitation to the mic. The avatar and name come from the prompt
 * entity in the arguments, and a one-second countdown on the accept button closes the dialog when
 * it runs out. Refuse replies with status 0. Accept asks for microphone permissions, then replies
 * 1 once all are granted and 0 otherwise. Each way out disposes the countdown subscription, so its
 * ticks and completion stop acting on the dialog.
 */
package com.garvolio.room.dialog

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.cylara.api.CylaRaApi
import com.garvolio.ForegroundNotificationService
import com.garvolio.audioroomcontroller.model.MuaRoomMicPromptEntity
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.ServiceStarter
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.displayUrlFull
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ViewUtils.setDebouncedClickListener
import com.garvolio.resource.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MuaInviteToMicRespDialog : MuaBaseDialogFragment() {

    private var micPromptEntity: MuaRoomMicPromptEntity? = null
    /**
     * Must be set by the caller before accept is pressed; while it is null, accepting only closes
     * the dialog and sends no reply.
     */
    var permissionRequester: PermissionHelper? = null
    private var acceptConfirmView: TextView? = null
    /**
     * Refuse, accept and the dismiss listener all dispose it, so a countdown that is still running
     * cannot later call dismiss2.
     */
    private var disposable: Disposable? = null // 用一个变量保存最近的那个订阅

    override fun getLayoutId(): Int = com.garvolio.room.R.layout.mua_dialog_author_invite_response

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val root = requireRootView()
        val refuseClickView = root.findViewById<View>(com.garvolio.room.R.id.tv_refuse)
        acceptConfirmView = root.findViewById(com.garvolio.room.R.id.tvAcceptConfirm)
        val arguments = arguments
        if (arguments != null) {
            micPromptEntity =
                arguments.getParcelable<MuaRoomMicPromptEntity>("roomMicPromptEntity")
            // The !! requires the arguments to carry the entity under roomMicPromptEntity, and
            // throws if they do not.
            micPromptEntity!!.let {
                val userAvatar = it.userAvatar
                val avatarView = requireRootView().findViewById<View>(com.garvolio.room.R.id.ivHeadAvatar) as ImageView
                displayUrlFull(
                    this,
                    userAvatar,
                    avatarView,
                    com.garvolio.framework.R.mipmap.ic_launcher,
                    com.garvolio.framework.R.mipmap.ic_launcher,
                )
                val userNameView = requireRootView().findViewById<View>(com.garvolio.room.R.id.tvUserName) as TextView
                userNameView.text = it.userName
                // Two ticks run past lineTime before completion. With lineTime 10, interval emits
                // 0 to 11 and remaining goes from 10 down to -1. The button shows (10) to (1),
                // then the plain label for 0 and -1, and the dialog closes after about 12 seconds.
                val totalTime = it.lineTime + 2
                disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .take(totalTime.toLong())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { line ->
                        val remaining = (micPromptEntity!!.lineTime - line).toInt()
                        updateCountdown(remaining)
                    }
                    .subscribe(
                        {
                        },
                        {
                        },
                        {
                            // Completion comes only after every tick has run; disposing earlier
                            // skips this dismiss.
                            dismiss2()
                        }
                    )
            }
        }

        setDebouncedClickListener(refuseClickView) {
            if (micPromptEntity != null) {
                // The refusal is skipped when no entity was read, because there is no user to
                // reply to.
                sendInviteResponse(0)
            }
            disposable?.dispose()
            dismiss2()
        }
        setDebouncedClickListener(root.findViewById<View>(com.garvolio.room.R.id.tvAcceptConfirm)) {
            disposable?.dispose()
            permissionRequester?.let { requester ->
                val permissions = mutableListOf<String>(Manifest.permission.RECORD_AUDIO)
                // From Android 14 on, the microphone foreground-service permission is requested
                // too.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    permissions.add(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
                }
                requester.requestPermissions(true, permissions.toTypedArray(), object : PermissionResultCallback {
                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: List<String?>?,
                        deniedList: List<String?>?,
                        foreverDeniedList: List<String?>?
                    ) {
                        // The foreground service starts before the accept reply goes out. A denial
                        // of any permission sends status 0 instead and returns.
                        if (allGranted) { // 启动前台服务
                            val fgService = Intent(
                                context,
                                ForegroundNotificationService::class.java
                            )
                            ServiceStarter.safeStartService(context, fgService)
                        } else {
                            sendInviteResponse(0)
                            return
                        }
                        micPromptEntity?.let {
                            sendInviteResponse(1)
                        }
                    }
                })
            }
            // This runs as soon as the request is issued, so the dialog closes without waiting for
            // the permission callback.
            dismiss2()
        }

        // Stops the countdown whenever the dialog is dismissed, whatever path dismissed it.
        dialog!!.setOnDismissListener {
            disposable?.dispose()
        }
    }

    // Shows the remaining seconds on the accept button while the countdown runs
    private fun updateCountdown(remaining: Int) {
        // isAdded guards the resources lookup for ticks that arrive after the fragment is
        // detached.
        if (isAdded) {
            if (remaining > 0) {
                acceptConfirmView?.text = "${resources.getString(R.string.accept_invite)}($remaining)"
            } else {
                acceptConfirmView?.text = resources.getString(R.string.accept_invite)
            }
        }
    }

    private fun sendInviteResponse(inviteStatus: Int) {
        // A missing entity sends user id 0. The callback shows the returned message as a toast
        // whatever the outcome, without checking code.
        CylaRaApi.instance
            .replyAuthorInvite(
                micPromptEntity?.userId ?: 0L,
                inviteStatus,
                RoomEventConfig.currentRoomId
            ) { code, msg, data ->
                ToastUtils.showToast(msg)
            }
    }

    override fun isDialogCancelable(): Boolean =false

    override fun setupWindow(window: Window?) {
        if (window == null) return

        val layoutParams = window.attributes
        // This leaves 30dp of total horizontal margin. With BOTTOM gravity, y lifts the window
        // 50dp above the bottom edge.
        layoutParams.width = ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(30)
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        layoutParams.y = ScreenUtils.dpToPx(50)
        window.attributes = layoutParams

    }
}
