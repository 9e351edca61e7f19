/*
 * Wraps an existing view in a full-width, content-height popup shown at the bottom of a parent
 * view, and lets go of that view again when the popup closes. The constructor detaches the view
 * from any former parent and records its measured height, showAtAnchor displays it, and the
 * dismiss handler removes the view, clears the reference and notifies the listener.
 */
package com.garvolio.im.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.garvolio.framework.R

class AttachedPopupWindow(
    private val mParent: View,
    contentView: View,
    animated: Boolean,
    private var dismissListener: DismissListener?
) :
    PopupWindow() {

    var attachedContentView: View? = null
        private set
    val contentHeight: Int

    init {
        if (contentView.parent != null) { // 如果contentview已经被添加到其他父View中，需要先移除
            (contentView.parent as ViewGroup).removeView(contentView)
        }
        this.attachedContentView = contentView
        // This reads 0 unless the view was measured before it was passed in.
        contentHeight = contentView.measuredHeight

        setContentView(contentView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = false
        if (animated) {
            this.animationStyle = R.style.BottomToTopAnim
        }

        setOnDismissListener { // 对contentView从PopupWindow中分离
            if (this.attachedContentView?.parent != null) {
                (this.attachedContentView?.parent as ViewGroup).removeView(this.attachedContentView)
            }
            this.attachedContentView = null
            dismissListener?.onDismissed()
            // The listener is cleared after the call, so it is notified only once.
            dismissListener = null
        }
    }

    fun showAtAnchor() {
        showAtLocation(
            mParent,
            Gravity.BOTTOM,
            0,
            0
        )
    }

    interface DismissListener {
        fun onDismissed()
    }
}
