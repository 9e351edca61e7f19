/*
 * Runs the voice call screen reached at route "/im/ImCallActivity". onCreate takes its view from
 * CallAsyncProject.getCallView, then initWidget shows the outgoing invite state and initListener
 * wires the buttons. The three show methods switch between the outgoing invite, incoming invite
 * and connected layouts by toggling visibility. Moving the call to a floating window needs overlay
 * permission; when it is missing, the permission is requested and pendingLeave retries the move
 * once on the next resume. release destroys CallAsyncProject at most once, from onStop while
 * finishing or from onDestroy.
 */
package com.garvolio.im.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R.id as IdRes
import com.garvolio.im.asynctask.CallAsyncProject
import com.garvolio.im.window.CallWindowManager
import com.garvolio.resource.R
import com.garvolio.sharestate.im.MuaCallShareState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import overlay.OverlayPermission
import kotlin.jvm.JvmField

@Route(path = "/im/ImCallActivity")
class MuaImCallActivity : MuaBasisActivity() {

    /**
     * Filled from the intent extra "key_userId" by the injector; stays -1 when the extra is
     * absent.
     */
    @JvmField
    @Autowired(name = "key_userId")
    var userId:Long = -1L

    /**
     * Filled from "key_im_call_type"; stays -1 when the extra is absent.
     */
    @JvmField
    @Autowired(name = "key_im_call_type")
    var callType:Int = -1

    /**
     * Each view is looked up on first access and cached, so the first access must come after
     * setContentView, or null is cached for good.
     */
    val smallWindowView: ImageView? by lazy {
        findViewById<ImageView>(IdRes.ivSmallWindow)
    }
    val phoneTimeView: TextView? by lazy {
        findViewById<TextView>(IdRes.tvPhoneTime)
    }
    val moreView: ImageView? by lazy {
        findViewById<ImageView>(IdRes.ivMore)
    }
    val otherAvatarView: ImageView? by lazy {
        findViewById<ImageView>(IdRes.ivOtherAvatar)
    }
    val otherNameView: TextView? by lazy {
        findViewById<TextView>(IdRes.tvOtherName)
    }
    val invitingTipView: TextView? by lazy {
        findViewById<TextView>(IdRes.tvInvitingTip)
    }
    val ourInvitingLayout: LinearLayout? by lazy {
        findViewById<LinearLayout>(IdRes.llOurInviting)
    }
    val cancelView: ImageView? by lazy {
        findViewById<ImageView>(IdRes.ivCancel)
    }
    val otherInvitingLayout: LinearLayout? by lazy {
        findViewById<LinearLayout>(IdRes.llOtherInviting)
    }
    val rejectView: ImageView? by lazy {
        findViewById<ImageView>(IdRes.ivReject)
    }
    val acceptView: ImageView? by lazy {
        findViewById<ImageView>(IdRes.ivAccept)
    }
    val receivedLayout: LinearLayout? by lazy {
        findViewById<LinearLayout>(IdRes.llReceived)
    }
    val hangUpView: ImageView? by lazy {
        findViewById<ImageView>(IdRes.ivHangUp)
    }
    val mikeView: ImageView? by lazy {
        findViewById<ImageView>(IdRes.ivMikeBtn)
    }
    val voiceView: ImageView? by lazy {
        findViewById<ImageView>(IdRes.ivVoiceBtn)
    }

    /**
     * Both onStop (while finishing) and onDestroy call release; this flag keeps destroy to a
     * single call.
     */
    var released = false
    /**
     * Set when overlay permission was requested, so that onResume retries leaving once.
     */
    var pendingLeave = false

    // Shrinks the call into a floating window when overlay permission is granted;
    // otherwise optionally asks for it and retries on resume.
    private fun leaveCall(requestPermission: Boolean) {
        val overlay = OverlayPermission.getInstance()
        // A null OverlayPermission instance counts the same as a missing permission.
        if (overlay?.hasOverlayPermission(this) == true) {
            CallWindowManager.show()
            finish()
            return
        }
        // The retry from onResume passes false, so a refused permission leaves the user on the
        // call screen without a second prompt.
        if (requestPermission) {
            pendingLeave = true
            OverlayPermission.getInstance()?.requestOverlayPermission(this)
        }
    }

    private fun release() {
        // Guards against the second call when onStop and onDestroy both reach here.
        if (released) return
        released = true
        CallAsyncProject.destroy()
    }

    private fun onExtraInit() {

    }

    private fun onExtraStop() {

    }

    private fun showOtherInviting() {
        // Each show method sets all five views, so the result never depends on which state came
        // before.
        ourInvitingLayout?.visibility =  View.GONE
        otherInvitingLayout?.visibility =  View.VISIBLE
        receivedLayout?.visibility =  View.GONE
        phoneTimeView?.visibility =  View.GONE
        invitingTipView?.visibility =  View.VISIBLE
        invitingTipView?.text = getString(R.string.invite_you_to_a_voice_call)
    }

    private fun showOurInviting() {
        ourInvitingLayout?.visibility =  View.VISIBLE
        otherInvitingLayout?.visibility =  View.GONE
        receivedLayout?.visibility =  View.GONE
        phoneTimeView?.visibility =  View.GONE
        invitingTipView?.visibility =  View.VISIBLE
        invitingTipView?.text = getString(R.string.wait_other_accept_invitation)
    }

    /**
     * Connected state: both invite layouts and the tip are hidden, and the in-call buttons and
     * timer are shown.
     */
    private fun showConnecting() {
        ourInvitingLayout?.visibility =  View.GONE
        otherInvitingLayout?.visibility =  View.GONE
        receivedLayout?.visibility =  View.VISIBLE
        phoneTimeView?.visibility =  View.VISIBLE
        invitingTipView?.visibility =  View.GONE
    }

    fun initListener() {
        smallWindowView?.setDebouncedClickListener {
            leaveCall(requestPermission = true)
        }
        moreView?.setDebouncedClickListener {

        }
        // Cancel and reject only finish; CallAsyncProject is destroyed later through onStop or
        // onDestroy.
        cancelView?.setDebouncedClickListener {
            finish()
        }
        rejectView?.setDebouncedClickListener {
            finish()
        }
        // Accepting only switches the layout here.
        acceptView?.setDebouncedClickListener {
            showConnecting()
        }
        hangUpView?.setDebouncedClickListener {
            // Hang up cancels the call before finishing, unlike cancel and reject.
            CallAsyncProject.cancel()
            finish()
        }
        mikeView?.setDebouncedClickListener {

        }
        voiceView?.setDebouncedClickListener {

        }

        // Collection runs in lifecycleScope and stops when the activity is destroyed.
        lifecycleScope.launch {
            MuaCallShareState.getShareStateFlow().collect {

            }
        }
    }


    fun initWidget() {
        val v = findViewById<View>(IdRes.viewStatusBar)
        // Sizes the spacer to the status bar height so the call content starts below it.
        v.layoutParams.height = ScreenUtils.getStatusBarHeight()


        showOurInviting()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //得到视图
        setContentView(CallAsyncProject.getCallView(this))

        // Must run after setContentView so the lazy view lookups resolve against the call view.
        initWidget()
        initListener()


    }


    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the retry so later resumes do not repeat it.
        if (pendingLeave) {
            pendingLeave = false
            leaveCall(requestPermission = false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Releases as soon as a finishing activity stops, without waiting for onDestroy.
        if (isFinishing || isDestroyed) {
            release()
        }
    }


    /**
     * The content view comes from setContentView in onCreate instead of a layout id.
     */
    override fun getLayoutId(savedInstanceState: Bundle?) = 0

}
