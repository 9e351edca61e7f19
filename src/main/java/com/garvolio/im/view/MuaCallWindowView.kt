/*
 * Floating call window that switches among four mutually exclusive layouts, all inflated from one
 * resource: our invite, the other side's invite, rejected and received. The init block inflates
 * that layout, shows the other side's invite, then wires the listeners. The view fields are lazy
 * lookups, so each one resolves against the inflated tree the first time it is read. Touches on
 * the window body go to a LongTouchHandler, which reports either a tap (a call is started through
 * ImRouter) or a move (forwarded as onDrag to the CallWindowListener). Button clicks are debounced
 * and either notify the listener (cancel, reject) or route through ImRouter (accept, send message,
 * received).
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.handler.LongTouchHandler
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.im.R
import com.garvolio.provider.router.ImRouter
import ui.Destroyable

class MuaCallWindowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), Destroyable {
    private val TAG = "MuaCallWindowView"

    /** 我方发起邀请的布局 */
    val ourInvitingVG: ViewGroup? by lazy { findOurInvitingVG(this) }
    /** 对方发起邀请的布局 */
    val otherInvitingVG: ViewGroup? by lazy { findOtherInvitingVG(this) }
    /** 对方已拒绝的布局 */
    private val rejectedVG: ViewGroup? by lazy { findRejectedVG(this) }
    /** 对方已接受的布局，点击后进入通话 */
    private val receivedVG: ViewGroup? by lazy { findReceivedVG(this) }

    /**
     * The same ids ivOtherAvatar and tvOtherName occur in several groups, so each lookup searches
     * inside its own group, which forces that group's lazy lookup first. A null group gives a null
     * child.
     */
    private val otherAvatar1IV: ImageView? by lazy { findOurInvitingAvatar(this) }
    private val otherAvatar2IV: ImageView? by lazy { findOtherAvatarIV(this) }
    private val otherAvatar3IV: ImageView? by lazy { findRejectedAvatar(this) }

    private val otherName1TV: TextView? by lazy { findOurInvitingName(this) }
    private val otherName2TV: TextView? by lazy { findOtherInvitingName(this) }

    private val cancelIV: ImageView? by lazy { findCancelIV(this) }
    private val rejectIV: ImageView? by lazy { findRejectIV(this) }
    private val acceptIV: ImageView? by lazy { findAcceptIV(this) }
    private val sendMsgToOtherTV: TextView? by lazy { findSendMsgTV(this) }


    /**
     * The inflate call must come first. A lazy field read before inflation would cache null
     * permanently, and showInitialState and initListeners both read these fields.
     */
    init {
        inflate(context, R.layout.mua_view_window_call, this)
        showInitialState()
        initListeners()
    }

    private fun findAcceptIV(view: MuaCallWindowView) = view.findViewById<ImageView>(R.id.ivAccept)
    private fun findOurInvitingVG(view: MuaCallWindowView) = view.findViewById<ViewGroup>(R.id.layout_our_inviting)
    /**
     * Reading otherInvitingVG here triggers its own lazy lookup, so the avatar depends on the
     * group being found.
     */
    private fun findOtherAvatarIV(view: MuaCallWindowView) = view.otherInvitingVG?.findViewById<ImageView>(R.id.ivOtherAvatar)
    private fun findOtherInvitingVG(view: MuaCallWindowView) = view.findViewById<ViewGroup>(R.id.layout_other_inviting)

    private fun onReceivedClicked(view: MuaCallWindowView, vg: ViewGroup) {
        ImRouter.startCall(view.context, 0L, "", "")
    }

    private fun onCancelClicked(view: MuaCallWindowView, iv: ImageView) {
        listener?.onCancel()
    }

    private fun findRejectedAvatar(view: MuaCallWindowView) = view.rejectedVG?.findViewById<ImageView>(R.id.ivOtherAvatar)
    private fun findOtherInvitingName(view: MuaCallWindowView) = view.otherInvitingVG?.findViewById<TextView>(R.id.tvOtherName)
    private fun findRejectedVG(view: MuaCallWindowView) = view.findViewById<ViewGroup>(R.id.layout_rejected)
    private fun findReceivedVG(view: MuaCallWindowView) = view.findViewById<ViewGroup>(R.id.layout_received)
    private fun findOurInvitingAvatar(view: MuaCallWindowView) = view.ourInvitingVG?.findViewById<ImageView>(R.id.ivOtherAvatar)
    private fun findRejectIV(view: MuaCallWindowView) = view.findViewById<ImageView>(R.id.ivReject)

    private fun findOurInvitingName(view: MuaCallWindowView) = view.ourInvitingVG?.findViewById<TextView>(R.id.tvOtherName)
    private fun onRejectClicked(view: MuaCallWindowView, iv: ImageView) {
        listener?.onReject()
    }

    private fun findSendMsgTV(view: MuaCallWindowView) = view.findViewById<TextView>(R.id.tvSendMsg)
    private var touchHandler: LongTouchHandler? = null
    /**
     * Returning true consumes every event that reaches this listener. Consuming ACTION_DOWN is
     * what makes Android deliver the later MOVE and UP events of the same gesture to this view. If
     * touchHandler is null, events are still consumed and nothing else happens.
     */
    private fun onTouch(view: MuaCallWindowView, v: View, event: MotionEvent): Boolean {
        touchHandler?.onTouch(event)
        return true
    }

    private fun onAcceptClicked(view: MuaCallWindowView, iv: ImageView) {
        ImRouter.startCall(view.context, 0L, "", "")
    }

    private fun findCancelIV(view: MuaCallWindowView) = view.findViewById<ImageView>(R.id.ivCancel)
    private fun onSendMsgClicked(view: MuaCallWindowView, tv: TextView) {
        ImRouter.navigateToChat(view.context, 0L, "", ResultCodes.Result2.getCode())
    }

    /**
     * Callbacks to the host. onCancel and onReject fire from the debounced buttons, and onDrag
     * fires on every move the touch handler reports.
     */
    interface CallWindowListener {
        fun onCancel()

        /**
         * 拖动回调
         * */
        fun onDrag(previousX: Float, previousY: Float, x: Float, y: Float, event: MotionEvent?)
        fun onReject()
    }
    /**
     * Releases the touch handler created in initListeners. If initListeners never ran,
     * touchHandler is null and nothing happens.
     */
    override fun destroy() {
        touchHandler?.destroy()
    }

    /**
     * While this is null, cancel, reject and drag events are silently dropped.
     */
    var listener: CallWindowListener? = null

    /*
     * 初始化触摸与点击监听
     * */
    fun initListeners() {
        touchHandler = LongTouchHandler()
        // The listener captures this view, so onTouch always receives the window itself as its
        // first argument.
        setOnTouchListener { v, event -> onTouch(this, v, event) }

        // The handler decides whether a gesture is a tap or a drag. A tap starts a call, just as
        // the accept button does, and each move step passes the previous and current coordinates
        // to onDrag.
        touchHandler?.listener = object : LongTouchHandler.TouchListener() {//区分是移动或点击
            override fun onClick(event: MotionEvent?) {
                ImRouter.startCall(this@MuaCallWindowView.context, 0L, "", "")
            }
            override fun onMove(previousX: Float, previousY: Float, x: Float, y: Float, event: MotionEvent?) {
                listener?.onDrag(previousX, previousY, x, y, event)
            }
        }

        // The ?.let skips wiring any button whose id is missing from the inflated layout, so a
        // layout without ivCancel, for example, simply has no cancel action.
        cancelIV?.let { view -> ViewUtils.setDebouncedClickListener(view) { onCancelClicked(this, it) } }
        rejectIV?.let { view -> ViewUtils.setDebouncedClickListener(view) { onRejectClicked(this, it) } }
        acceptIV?.let { view -> ViewUtils.setDebouncedClickListener(view) { onAcceptClicked(this, it) } }
        sendMsgToOtherTV?.let { view -> ViewUtils.setDebouncedClickListener(view) { onSendMsgClicked(this, it) } }
        receivedVG?.let { view -> ViewUtils.setDebouncedClickListener(view) { onReceivedClicked(this, it) } }
    }

    /**
     * The other side's invite is the starting state. The show methods can be called later to
     * switch state, and each one leaves exactly one of the four groups visible.
     */
    fun showInitialState() {
        showOtherInviting()
    }

    /** 展示发起邀请状态 */
    fun showOurInviting() {
        ourInvitingVG?.setVisibility(VISIBLE)
        otherInvitingVG?.setVisibility(GONE)
        rejectedVG?.setVisibility(GONE)
        receivedVG?.setVisibility(GONE)

        //宽度设为屏幕宽度
        ourInvitingVG?.layoutParams?.width = ScreenUtils.getScreenWidthPixels()
        ourInvitingVG?.requestLayout()
    }

    /** 展示接受邀请(等待进入)状态 */
    fun showReceived() {
        // Unlike the other three states, this one keeps the group's width from the XML.
        ourInvitingVG?.visibility = GONE
        otherInvitingVG?.visibility = GONE
        rejectedVG?.visibility = GONE
        receivedVG?.visibility = VISIBLE
    }

    /** 展示对方拒绝状态 */
    fun showRejected() {
        ourInvitingVG?.setVisibility(GONE)
        otherInvitingVG?.setVisibility(GONE)
        rejectedVG?.setVisibility(VISIBLE)
        receivedVG?.setVisibility(GONE)

        //宽度设为屏幕宽度
        rejectedVG?.layoutParams?.width = ScreenUtils.getScreenWidthPixels()
        rejectedVG?.requestLayout()
    }

    /** 展示其他方发起邀请（即您方等待进入）状态 */
    fun showOtherInviting() {
        ourInvitingVG?.setVisibility(GONE)
        otherInvitingVG?.setVisibility(VISIBLE)
        rejectedVG?.setVisibility(GONE)
        receivedVG?.setVisibility(GONE)

        //宽度设为屏幕宽度
        otherInvitingVG?.layoutParams?.width = ScreenUtils.getScreenWidthPixels()
        otherInvitingVG?.requestLayout()
    }
}
