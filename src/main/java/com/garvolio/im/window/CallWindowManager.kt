/*
 * Keeps one floating call view laid over other apps' windows, shared across the process as a
 * singleton. show builds everything on first use through init, then makes the view visible and
 * plays the enter animation. hide plays the exit animation and hides the view one second later.
 * Drags reported by the view move the window by changing the shared layout params. destroy removes
 * the view and clears all state, so the next show builds it again.
 */
package com.garvolio.im.window

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.framework.R
import com.garvolio.framework.utils.LogUtil
import com.garvolio.im.view.MuaCallWindowView
import ui.Destroyable

/**
 * 通话悬浮窗，顶在其他窗口上
 */
object CallWindowManager : Destroyable {
    /**
     * Null until init adds it, and null again after destroy. Every use goes through a safe call,
     * so calls made before init do nothing.
     */
    private var callWindowView: MuaCallWindowView? = null
    private var initialized = false

    /**
     * Resolved once on first use and kept for the life of the process, since destroy does not
     * reset it.
     */
    private val windowManagerLazy = lazy { obtainWindowManager() }

    private val TAG = "MuaCallWindow"

    /**
     * A single shared instance, so show can cancel the hide that an earlier hide posted.
     */
    private val hideRunnable = Runnable { hideView() }

    fun show() {

        init()

        // Cancels a pending hide from an earlier hide call. Without this, a show made within a
        // second of hide would be undone when the delayed hide runs.
        callWindowView?.removeCallbacks(hideRunnable)
        callWindowView?.visibility = View.VISIBLE

        callWindowView?.otherInvitingVG?.startAnimation(enterAnimation)

    }

    fun hide() {
        // 播放隐藏动画
        callWindowView?.otherInvitingVG?.startAnimation(exitAnimation)

        // The one-second delay lets the exit animation play before the view is set to GONE. A show
        // made in between removes this callback.
        callWindowView?.postDelayed(hideRunnable, 1 * 1000L)

    }

    private fun hideView() {
        callWindowView?.apply {
            visibility = View.GONE
        }
    }

    fun init() {

        // The flag is set before the steps run. If appContext was null and no view was added,
        // later calls skip everything until destroy resets the flag.
        if (initialized) return

        initialized = true

        // The params must exist before the view is added, because addView uses them.
        // bindViewListener in turn needs the view to exist.
        initLayoutParams()

        addCallWindowView()

        loadAnimations()

        bindViewListener()

    }

    private fun bindViewListener() {

        callWindowView?.listener = object : MuaCallWindowView.CallWindowListener {
            override fun onCancel() {
                hide()
            }

            override fun onReject() {
                hide()
            }

            override fun onDrag(
                x: Float,
                y: Float,
                startX: Float,
                startY: Float,
                event: MotionEvent?
            ) {
                // After destroy the params are null, so drags are ignored.
                layoutParams?.apply {

                    event?.let { e ->
                        try {
                            // Moves the window by the pointer's offset from the start point. For
                            // example, rawX 300 with startX 280 adds 20 to x.
                            this@CallWindowManager.layoutParams!!.x += ((e.rawX - startX).toInt())
                            this@CallWindowManager.layoutParams!!.y += ((e.rawY - startY).toInt())

                            getWindowManager().updateViewLayout(
                                callWindowView,
                                this@CallWindowManager.layoutParams
                            )
                        } catch (e: Exception) {
                            // A failed layout update is only logged. The params keep the new
                            // offset.
                            LogUtil.e(TAG, e.message)
                        }
                    }

                }
            }
        }

    }

    private var layoutParams: WindowManager.LayoutParams? = null
    private var enterAnimation: Animation? = null
    private var exitAnimation: Animation? = null

    private fun initLayoutParams() {
        // Built once and reused until destroy clears it, so a dragged position survives hide and
        // show.
        if (layoutParams == null) {
            layoutParams = WindowManager.LayoutParams()

            // 悬浮窗类型
            layoutParams?.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and later need the overlay type. Older versions use the system alert
                // type.
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            // 设置图片格式，效果为背景透明
            layoutParams?.format = PixelFormat.RGBA_8888
            // 设置悬浮窗Flag 不获取焦点 不影响其他窗
            layoutParams?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            // 窗口的宽和高，包裹内容
            layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // 设置悬浮窗的Gravity，初始位置
            layoutParams?.gravity = Gravity.TOP
            // With TOP gravity the window starts at the top edge. x and y are offsets from there,
            // and drags change them.
            layoutParams?.x = 0
            layoutParams?.y = 0
        }
    }

    private fun loadAnimations() {
        // Both animations are loaded together, so checking the enter animation covers the exit one
        // as well.
        if (enterAnimation != null) return
        enterAnimation = AnimationUtils.loadAnimation(
            MuaBaseApplication.getAppContext(),
            R.anim.topwindow_anim_enter
        )
        exitAnimation = AnimationUtils.loadAnimation(
            MuaBaseApplication.getAppContext(),
            R.anim.topwindow_anim_exit
        )

    }

    private fun addCallWindowView() {
        if (callWindowView == null) {
            // Without an application context no view is created, and show, hide and drags then
            // have no effect.
            MuaBaseApplication.getAppContext()?.let {
                callWindowView = MuaCallWindowView(it)
                getWindowManager().addView(callWindowView, layoutParams)
            }
        }
    }

    private fun getWindowManager() = windowManagerLazy.value

    private fun obtainWindowManager() =
        MuaBaseApplication.getAppContext()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    override fun destroy() {
        callWindowView?.let {
            // The view is removed from the window manager before the reference is dropped, so the
            // overlay leaves the screen.
            getWindowManager().removeView(it)
        }
        callWindowView = null
        layoutParams = null

        enterAnimation?.cancel()
        exitAnimation?.cancel()
        enterAnimation = null
        exitAnimation = null
        // Clearing the flag lets the next show or init build the params, view, animations and
        // listener again.
        initialized = false
    }
}
