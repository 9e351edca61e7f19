/*
 * Shows a small popup with one delete entry, placed relative to a given view. Tapping the entry
 * calls onDelete on the listener and then dismisses the popup. show() stores the activity and sets
 * its background alpha to 0.95f, and dismiss() sets that same activity back to 1f.
 */
package com.garvolio.radio.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.framework.utils.DialogUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.radio.R
import com.garvolio.radio.entity.UserBroMessageVo
import com.garvolio.views.utils.BackgroundAlphaUtils

/**
 * 删除广播
 */
@SuppressLint("InflateParams")
class DeletePopup(context: Context) : PopupWindow() {

    var context: Context? = context

    var message: UserBroMessageVo? = null

    /**
     * The init block runs initView before bindClick, so this view is already found when bindClick
     * attaches its click handler.
     */
    private var deleteView: TextView? = null

    var listener: DeleteListener? = null

    var activity: FragmentActivity? = null

    init {
        initView()
        bindClick()
    }

    private fun initView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.mua_pop_radio_delete, null)
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        animationStyle = com.garvolio.framework.R.style.ScaleFromCenterAnim
        deleteView = contentView.findViewById(R.id.tv_delete)
    }

    private fun bindClick() {
        deleteView?.setClickListener {
            listener?.onDelete()
            dismiss()
        }
    }

    /**
     * The alpha is restored and the window is closed before onDismiss runs. After a delete tap the
     * listener gets onDelete first and onDismiss second.
     */
    override fun dismiss() {
        BackgroundAlphaUtils.setBackgroundAlpha(activity, 1f)
        super.dismiss()
        listener?.onDismiss()
    }

    fun setDeleteListener(listes: DeleteListener) {
        this.listener = listes
    }

    fun show(activity: FragmentActivity?, parent: View) {
        this.activity = activity
        BackgroundAlphaUtils.setBackgroundAlpha(activity, 0.95f)
        // The x offset is parent.width minus dpToPx(133). For example, a 500px-wide parent with
        // dpToPx(133) returning 399 gives an x offset of 101. The y offset is -dpToPx(30).
        DialogUtils.INSTANCE.showAsDropDown(activity, this, parent,
                parent.width - ScreenUtils.dpToPx(133), -ScreenUtils.dpToPx(30), Gravity.CENTER)
    }

    interface DeleteListener {
        fun onDelete()
        fun onDismiss()
    }
}
