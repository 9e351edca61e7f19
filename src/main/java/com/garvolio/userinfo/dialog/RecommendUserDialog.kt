/*
 * Shows a full-width, top-anchored dialog with one user's nickname and avatar and a seconds
 * countdown. It closes itself when the countdown runs out, when the close icon is tapped, or after
 * the chat button opens a chat with that user. Every child view lookup goes through a lazily
 * inflated content view, so the first access, made in setupWindow, both inflates the layout and
 * sets it as content. onCreate binds user only once, so user must be assigned before the dialog is
 * first shown.
 */
package com.garvolio.userinfo.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.base.BaseDialog
import com.garvolio.basis.base.DialogManager
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.im.model.MuaUserBrief
import com.garvolio.provider.router.ImRouter
import com.garvolio.userinfo.R

class RecommendUserDialog : BaseDialog {

    var user: MuaUserBrief? = null

    private val TAG = "MuaRecommendUserDialog"

    /**
     * Registers with DialogManager on construction; the matching removal happens only in dismiss,
     * so a dialog that is never dismissed stays registered.
     */
    constructor(context: Context, themeResId: Int = R.style.HomeRecommendUserStyle) : super(context, themeResId) {
        DialogManager.addDialog(context, this)
    }

    private val nickNameView : TextView? by lazy { findNickNameView() }

    private fun findNickNameView(): TextView? {
        return contentView?.findViewById(R.id.tv_nick_name)
    }



    private val avatarView : ImageView? by lazy { findAvatarView() }

    private fun findAvatarView(): ImageView? {
        return contentView?.findViewById(R.id.iv_avatar)
    }



    private val countTimeView : TextView? by lazy { findCountTimeView() }

    private fun findCountTimeView(): TextView? {
        return contentView?.findViewById(R.id.tv_count_time)
    }

    private val closeView : ImageView? by lazy { findCloseView() }

    private fun findCloseView(): ImageView?{
        return contentView?.findViewById(R.id.iv_close)
    }



    private val chatView : TextView? by lazy { findChatView() }

    private fun findChatView(): TextView? {
        return contentView?.findViewById(R.id.tv_to_chat)
    }

    /**
     * Seconds shown on screen. The handler lowers it after each one-second tick and dismisses once
     * it is 1, e.g. 5 shows 5s, 4s, 3s, 2s, 1s and closes about five seconds after show.
     */
    var countdown = 5

    private val contentView: View? by lazy { inflateContentView() }

    private fun inflateContentView() : View{
        return LayoutInflater.from(context).inflate(R.layout.mua_dialog_recommend_user, null)
    }



    // Counts down once per second while showing, then closes the dialog
    private val timerHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each handled tick posts the next one. Once countdown has reached 1, or the dialog is
            // no longer showing, the else branch dismisses instead of reposting.
            if (countdown > 1 && isShowing) {
                countdown -= 1
                showCountdown()
                sendEmptyMessageDelayed(1, 1000)
            } else {
                dismiss()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Dropping all pending messages after dismissing stops a queued tick from calling dismiss
        // again later.
        timerHandler.removeCallbacksAndMessages(null)
        DialogManager.removeDialogAnyContext(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupWindow must run first, because it triggers the inflation and setContentView that
        // bindData and bindClickListeners need for their views.
        setupWindow()
        bindData()
        bindClickListeners()
    }

    override fun show() {
        super.show()
        timerHandler.sendEmptyMessageDelayed(1, 1000)
    }

    fun setupWindow() {
        contentView?.let {
            setContentView(it)
            setCancelable(true)
            // The back key cancels the dialog, but a touch outside it does not.
            setCanceledOnTouchOutside(false)
            val win = window
            val params = win?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params?.gravity = Gravity.TOP
            window?.attributes = params
            window?.setWindowAnimations(com.garvolio.framework.R.style.TopToBottomAnim)

        }
    }

    fun bindClickListeners() {
        closeView?.let {
            ViewUtils.setDebouncedClickListener(it, block = ::dismissOnCloseClick)
        }
        chatView?.let {
            ViewUtils.setClickListener(it, block = ::openChatOnClick)
        }
    }

    private fun dismissOnCloseClick(view: ImageView) {
        dismiss()
    }

    private fun openChatOnClick(view: TextView) {
        // Without a user there is nothing to open, so the tap is ignored and the dialog stays up.
        if (user == null) {
            return
        }
        ImRouter.navigateToChat(
            context,
            user?.userId, user?.nickname, ResultCodes.ChatSource.getRecommendChatCode()
        )
        dismiss()
    }

    fun bindData() {
        showCountdown()
        nickNameView?.text = user?.nickname

        // The launcher icon is passed for both image arguments that follow the target view.
        val placeholderResId = com.garvolio.framework.R.mipmap.ic_launcher
        GlideImageLoader.displayUrlWithOptions(
            context,
            user?.avatar,
            avatarView,
            placeholderResId,
            placeholderResId,
            true
        )

    }



    private fun showCountdown() {
        // Renders e.g. countdown 3 as "3s".
        countTimeView?.text = countdown.toString() + "s"
    }
}
