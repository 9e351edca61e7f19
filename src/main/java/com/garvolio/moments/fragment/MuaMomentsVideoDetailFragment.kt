/*
 * Shows one moment as a video with a bottom sheet of details and comments layered over it, filling
 * the hooks of MuaBaseDetailFragment. onPreBind sizes the sheet and starts it hidden. The video
 * view's expand listener toggles the sheet through collapseAppBar, and each sheet state change is
 * posted on EventBus with this moment's id. While the sheet slides, its offset is mapped into a
 * value passed to the video view's onSlide. While the sheet is expanded, shouldInterceptTouchEvent
 * routes touches on the input bar or the gap above the sheet.
 */
package com.garvolio.moments.fragment

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GestureUtils
import com.garvolio.framework.utils.NavigationBarUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.VibratorUtils
import com.garvolio.moments.R
import com.garvolio.moments.dialog.MuaMomentsMoreDialog2
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.moments.view.MuaMomentsVideoView
import app.model2.MomentsStateEvent
import org.greenrobot.eventbus.EventBus

class MuaMomentsVideoDetailFragment : MuaBaseDetailFragment() {

    private val tag = "MuaMomentsVideoFragment"
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Replaced in onPreBind before the sheet can slide; onSlide uses it as the end value of its
     * interpolation.
     */
    private var peekRatio: Float = 0.5f
    /**
     * Last finite offset reported by onSlide.
     */
    private var slideOffset: Float = 0f
    /**
     * Lazy lookups cache their first result, so if rootView is still null on first access these
     * stay null for the fragment's life.
     */
    private val videoView: MuaMomentsVideoView? by lazy { rootView?.findViewById(R.id.mmvv_video) }
    private val bottomSheetScrollView: NestedScrollView? by lazy { rootView?.findViewById(R.id.nsv_bottom_sheet) }
    private val bottomBarView: View? by lazy { rootView?.findViewById(R.id.cl_bottom_control) }

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_moments_video_detail2
    }

    override fun onPreBind() {
        // The sheet height is a fixed fraction of screen height; the !! below throws if the layout
        // lacks nsv_bottom_sheet.
        bottomSheetScrollView?.layoutParams?.height =
            (ScreenUtils.getScreenHeightPixels() * 0.5558282f).toInt()
        peekRatio = 0.46849757f
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetScrollView!!)
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // 通知条目状态变化，更新 isExpanded（3 为展开）
                AppLogger.logDebug(tag, "newState=$newState")
                EventBus.getDefault().post(MomentsStateEvent().apply {
                    momentsId = this@MuaMomentsVideoDetailFragment.momentsId
                    // Any other state, including dragging, settling, collapsed or hidden, is
                    // reported as not expanded.
                    isExpanded = (newState == 3)
                })
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Infinite offsets are dropped so neither the video view nor the stored
                // slideOffset sees them.
                if (slideOffset.isInfinite()) {
                    return
                }
                // The value moves linearly from 1 at offset 0 to peekRatio at offset 1; at offset
                // 0.5 it gives 0.5 + 0.5 × 0.46849757 ≈ 0.734, and negative offsets push it above
                // 1.
                videoView?.onSlide((1 - slideOffset) + slideOffset * peekRatio, slideOffset)
                this@MuaMomentsVideoDetailFragment.slideOffset = slideOffset
            }
        })
        // 初始为隐藏状态(5)
        bottomSheetBehavior?.state = 5
    }

    override fun initListener() {
        super.initListener()
        // The video view's expand request toggles the sheet rather than only opening it.
        videoView?.listener = object : MuaMomentsVideoView.OnExpandListener {
            override fun onExpand() {
                collapseAppBar()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume, pause and destroy are forwarded so the video view follows the fragment's
        // lifecycle.
        videoView?.resumeVideo()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pauseVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.destroy()
    }

    fun isExpanded(): Boolean {
        // Also false when the behavior was never created.
        return bottomSheetBehavior?.state == 3
    }

    /**
     * Dragging or settling states fall into the hide branch, and with no behavior both branches do
     * nothing.
     */
    override fun collapseAppBar() {
        // 折叠(4)或隐藏(5)时展开(3)，否则隐藏
        if (bottomSheetBehavior?.state == 4
            || bottomSheetBehavior?.state == 5
        ) {
            bottomSheetBehavior?.state = 3
        } else {
            bottomSheetBehavior?.state = 5
        }
    }

    override fun shouldInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val isExpanded = bottomSheetBehavior?.state == 3
        // While expanded, every event inside the input bar is consumed, but actions fire only on
        // ACTION_UP so a tap triggers once; touches on other parts of the bar are swallowed with
        // no action.
        if (GestureUtils.isTouchInView(momentsInputView, ev) && isExpanded) {
            val isUpEvent = ev?.action == MotionEvent.ACTION_UP
            if (GestureUtils.isTouchInView(momentsInputView?.inputTV, ev)
                && isUpEvent
            ) {
                momentsInputView?.showCommentDialog()
            } else if (GestureUtils.isTouchInView(momentsInputView?.likedIV, ev)
                && isUpEvent
            ) {
                momentsInputView?.toggleZan()
            } else if (GestureUtils.isTouchInView(momentsInputView?.commentIV, ev)
                && isUpEvent
            ) {
                // Tapping the comment icon hides the sheet instead of opening a dialog.
                bottomSheetBehavior?.state = 5
            }
            return true
        } else if (isExpanded) {
            val touchY = ev?.rawY ?: 0f
            val scrollViewTop = bottomSheetScrollView?.top ?: 0
            val userInfoViewBottom = userInfoView?.bottom ?: 0
            // A touch strictly between the user info bottom and the sheet top, e.g. y 500 with a
            // bottom of 200 and a top of 900, counts as the gap above the sheet.
            val isBelow = touchY < scrollViewTop && touchY > userInfoViewBottom
            // Only ACTION_DOWN in that gap hides the sheet and consumes the event; other actions
            // fall through to false.
            if (ev?.action == MotionEvent.ACTION_DOWN && isBelow) {
                bottomSheetBehavior?.state = 5
                return true
            }

        }
        return false
    }

    override fun showEmptyState() {
        super.showEmptyState()
        // The sheet is hidden along with the base empty state.
        bottomSheetScrollView?.visibility = View.GONE
    }

    override fun onUserInfoAction(action: Int) {
        // Stores the new public status on the bound entity, then asks the view to update its
        // privacy tag.
        videoView?.momentsEntity?.publicStatus = action
        videoView?.updatePrivacyTag()
    }

    override fun onBindFinished() {
        val navHeight = NavigationBarUtil.getNavBarHeight(requireActivity())
        // A thin navigation bar shrinks the video by the bar height plus 15dp; otherwise extra is
        // -5dp, which makes the video 5dp taller.
        val extra = if (NavigationBarUtil.isNavBarThin(requireActivity())) navHeight + ScreenUtils.dpToPx(15) else -ScreenUtils.dpToPx(5)
        // Example: screen 2400px, user info 200, input 150, thin bar 60 and 15dp = 45 give 2400 −
        // 200 − 150 − 105 = 1945px; a missing view subtracts 0.
        videoView?.layoutParams?.height = ScreenUtils.getScreenHeightPixels()
            .minus(userInfoView?.height ?: 0)
            .minus(momentsInputView?.height ?: 0) - extra
    }

    override fun onCommentAdded(repeatedIndex: Int) {
        // Scrolls only when repeatedIndex is exactly 1, bringing the comment count row to the top
        // over 400 ms.
        if (repeatedIndex == 1) {
            bottomSheetScrollView?.smoothScrollTo(
                0,
                commentCountLayout?.top ?: 0, 400
            )
        }
    }

    override fun onEntityBound(entity: MuaMomentsEntity) {
        videoView?.momentsEntity = entity
        videoView?.bind()
        // The views are revealed 30 ms after binding, and only if videoView exists, since it posts
        // the runnable.
        videoView?.postDelayed({
            videoView?.visibility = View.VISIBLE
            momentsInputView?.visibility = View.VISIBLE
            bottomBarView?.visibility = View.VISIBLE
            bottomSheetScrollView?.setBackgroundResource(R.drawable.mua_bg_moments_bottom_sheet)
        }, 30L)
    }

    override fun onMotionEvent(ev: MotionEvent) {
        val isMe = MuaHttpClient.getUid() == userId
        // Vibrates on every call, including on the user's own moment, which then opens nothing.
        VibratorUtils.INSTANCE.vibrate(context, 30, 70)
        if (!isMe) {
            // Only other users' moments get the dialog; a null momentsId is sent as 0 and a null
            // userId as -1.
            MuaMomentsMoreDialog2().apply {
                arguments = Bundle().apply {
                    putBoolean(
                        "momentsCanDelete",
                        operatorHandler
                    )
                    putLong(
                        "momentsId",
                        momentsId ?: 0
                    )
                    putLong("toUserId", userId ?: -1)
                }
                listener = object : MuaMomentsMoreDialog2.MomentsDeleteListener {
                    override fun onDelete() {
                        // Deleting from the dialog closes this detail screen.
                        finishDetail()
                    }
                }
            }.show(
                activity?.supportFragmentManager ?: return,
                "MuaMomentsReportDialog"
            )
        }
    }

    private fun handleTouchUp(ev: MotionEvent?) {
        if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            if (slideOffset > 0 && slideOffset < 1) {
                bottomSheetScrollView?.postDelayed({ forceHideSheet() }, 250)
            }
        }
    }

    private fun forceHideSheet() {
        if (isDetached) return
        try {
            if (slideOffset <= 0f && bottomSheetBehavior?.state != 5) {
                bottomSheetScrollView?.let {
                    ViewCompat.offsetTopAndBottom(it, it.height)
                }
                // 反射调用 BottomSheetBehavior 的方法，直接置为隐藏(5)
                BottomSheetBehavior::class.java.getMethod(
                    "setStateInternal",
                    Int::class.javaPrimitiveType
                )
                    .apply {
                        isAccessible = true
                    }.invoke(bottomSheetBehavior, 5)
            }
        } catch (e: Exception) {
            AppLogger.logErrorTagged(tag, e.message)
        }
    }

}
