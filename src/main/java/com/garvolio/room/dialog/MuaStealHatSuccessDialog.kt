/*
 * Shows a centered dialog that congratulates the user taken from the "stealHatEntity" argument and
 * closes itself after a countdown. Once the activity is created, the entity is read, the name,
 * avatar and hat animation are filled in, and the confirm click is wired. Each onResume writes the
 * current countdown onto the confirm button and starts a one-second tick on a main-thread Handler.
 * The tick lowers the count, rewrites the label and reschedules itself until the count reaches 1,
 * then dismisses, while confirm dismisses at once.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.resource.R
import com.garvolio.stealhat.entity.MuaStealHatEntity
import com.garvolio.views.view.MuaSVGAImageView
import ui.DataInitializer

/**
 * 抢帽子成功弹窗
 */
class MuaStealHatSuccessDialog : MuaBaseDialogFragment(),DataInitializer{

    private val logTag:String = "MuaStealHatSuccessDialog"

    private val contentView : TextView? by lazy { findContentView() }

    private val hatView : MuaSVGAImageView? by lazy { findHatView() }

    private val avatarView : ImageView? by lazy { findAvatarView() }

    private val confirmView : TextView? by lazy { findConfirmView() }

    /**
     * Holds the seconds shown on the confirm button; the handler lowers it and onResume does not
     * reset it, so a resumed dialog continues from where it stopped.
     */
    private var countDown = 5

    private var entity : MuaStealHatEntity? = null


    private var countDownHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Once the fragment is no longer added or is detached, the tick is dropped without
            // rescheduling, which ends the countdown.
            if (!isAdded || isDetached) {
                return
            }
            // Traced from 5, the ticks show 4, 3, 2 and 1, then the next tick finds 1 and
            // dismisses, about five seconds after onResume.
            if (countDown > 1) {
                --countDown
                confirmView?.text = context?.getString(R.string.dialog_confirm_count_down, countDown)
                tickCountDown()
                return
            }
            dismiss2()
        }
    }

    private fun tickCountDown() {
        // Clearing pending messages first keeps a single tick queued, so calling this again, as
        // each onResume does, restarts the one-second wait instead of running a second countdown
        // alongside.
        countDownHandler?.removeCallbacksAndMessages(null)
        countDownHandler?.sendEmptyMessageDelayed(1, 1000)
    }

    override fun getLayoutId(): Int {
        return com.garvolio.room.R.layout.mua_dialog_steal_hat_success
    }

    override fun setupWindow(window: Window?) {
        window ?: return
        val layoutParams = window.attributes
        layoutParams.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        window.attributes = layoutParams
    }

    private fun findContentView() : TextView? {
        return requireRootView()?.findViewById(com.garvolio.room.R.id.tv_content)
    }

    private fun findAvatarView() : ImageView? {
        return requireRootView()?.findViewById(com.garvolio.room.R.id.iv_avatar)
    }

    private fun findHatView() : MuaSVGAImageView? {
        return requireRootView()?.findViewById(com.garvolio.room.R.id.siv_hat)
    }

    private fun findConfirmView() : TextView? {
        return requireRootView()?.findViewById(com.garvolio.room.R.id.tv_confirm)
    }

    /**
     * The entity must be read before initWidget, which fills the views from it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        confirmView?.text = context?.getString(R.string.dialog_confirm_count_down, countDown)
        tickCountDown()

    }

    override fun initData() {
        // Null when the argument is missing, which leaves initWidget with nothing to show.
        entity = arguments?.getParcelable("stealHatEntity")
        AppLogger.debug(logTag, "stealEntity=" + entity)
    }

    override fun initListener() {
         confirmView?.setDebouncedClickListener(block = { onConfirmClicked(it) })
    }

    override fun initWidget() {
         // With no firstMaxUser, the text and avatar stay empty. The hat animation plays only when
         // sellaTroUrl is present.
         entity?.getFirstMaxUser()?.let {
             contentView?.text = context?.getString(R.string.congratulations_user, it.username)
             // The fragment itself is passed as the context for the avatar load.
             GlideImageLoader.displayUrlPlain(
                 context = this,
                 url = it.avatar,
                 view = avatarView
             )
             it.sellaTroUrl?.let { url ->
                 hatView?.startPlay(url)
             }
         }
    }

    private fun onConfirmClicked(view: TextView) {
        dismiss2()
    }

}
