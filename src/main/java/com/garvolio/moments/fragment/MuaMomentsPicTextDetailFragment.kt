/*
 * Shows one picture-and-text moment on top of MuaBaseDetailFragment, which supplies the entity,
 * comment list, input view and lifecycle hooks. An entity arriving through onEntityBound goes to
 * the lazily found MuaMomentsPicTextView, and the content views are revealed shortly afterwards. A
 * motion event passed to onMotionEvent opens MuaMomentsMoreDialog2 with delete, target-user and
 * picture arguments, and a delete there closes the detail.
 */
package com.garvolio.moments.fragment

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.utils.GestureUtils
import com.garvolio.framework.utils.VibratorUtils
import com.garvolio.moments.R
import com.garvolio.moments.dialog.MuaMomentsMoreDialog2
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.moments.view.MuaMomentsPicTextView

/**
 * 动态图文详情
 */
class MuaMomentsPicTextDetailFragment : MuaBaseDetailFragment() {

    private val tag = "MuaMomentsPicTextFragment"
    /**
     * Kotlin's lazy keeps its first result. If rootView is still null on first access, the view
     * stays null for the fragment's lifetime.
     */
    private val picTextView by lazy { findPicTextView(this@MuaMomentsPicTextDetailFragment) }

    companion object {

        private fun findPicTextView(fragment: MuaMomentsPicTextDetailFragment): MuaMomentsPicTextView? {
            return fragment.rootView?.findViewById(R.id.mmptv_pic_text)
        }

        /**
         * Reveals the picture view, the input and the comment list together.
         */
        private fun showPicTextViews(fragment: MuaMomentsPicTextDetailFragment) {
            fragment.picTextView?.visibility = View.VISIBLE
            fragment.momentsInputView?.visibility = View.VISIBLE
            fragment.commentListView?.visibility = View.VISIBLE
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_moments_pic_text_detail
    }

    override fun initView() {
        super.initView()
        picTextView?.activity = activity
    }

    override fun onDestroy() {
        super.onDestroy()
        picTextView?.destroy()
    }

    override fun onUserInfoAction(userInfoAction: Int) {
        picTextView?.momentsEntity?.publicStatus = userInfoAction
        picTextView?.refreshPrivacyTag()
    }

    override fun onEntityBound(momentsEntity: MuaMomentsEntity) {
        picTextView?.momentsEntity = momentsEntity
        picTextView?.bind()
        // Visibility changes are posted 30 ms after bind, so the views appear only once that delay
        // has passed.
        picTextView?.postDelayed(
            {
                showPicTextViews(this@MuaMomentsPicTextDetailFragment)
            }, 30
        )
    }

    /**
     * Intentionally left empty; nothing extra happens when binding finishes.
     */
    override fun onBindFinished() {
    }

    override fun onMotionEvent(event: MotionEvent) {
        val currUid = MuaHttpClient.getUid()
        val momentsUserId = userId
        val isSelf = currUid == momentsUserId
        val dialog = MuaMomentsMoreDialog2()
        val isTouchInView = GestureUtils.isTouchInView(
            picTextView?.picPreView, event
        )
        // momentsCanDelete is true only when operatorHandler is set and the moment is not the
        // viewer's own. A missing momentsId becomes 0, and toUserId is -1 for the viewer's own
        // moment or an unknown owner. A picture path is sent only when the touch falls inside
        // picPreView; otherwise an empty string is sent.
        dialog.arguments = Bundle().also { bundle ->
            bundle.putBoolean("momentsCanDelete", operatorHandler && !isSelf)
            bundle.putLong("momentsId", momentsId ?: 0L)
            bundle.putLong("toUserId", if (!isSelf) userId ?: -1L else -1L)
            bundle.putString("mediaPicturePath", if (isTouchInView) {
                picTextView?.curPicPath
            } else {
                ""
            })
        }
        // For example, touching the viewer's own moment outside the picture does nothing, with no
        // vibration and no dialog.
        if (!isSelf || isTouchInView) {
            // 非本人动态或触摸在图片上时弹出更多操作
            VibratorUtils.INSTANCE.vibrate(context, 30, 70)
            dialog.listener = object : MuaMomentsMoreDialog2.MomentsDeleteListener {
                override fun onDelete() {
                    finishDetail()
                }
            }
            activity?.run {
                dialog.show(this.supportFragmentManager, "MuaMomentsReportDialog")
            }
        }
    }

    override fun onCommentAdded(newCommentCount: Int) {
        // Scrolls only when the count is exactly 1. Later comments leave the scroll position
        // alone.
        if (newCommentCount == 1) {
            /** 新增评论 */
            commentListView?.scrollToTop()
        }
    }

}
