/*
 * Shows a management menu popup with a delete entry and a limit-publish entry. Its labels,
 * background and mode flag are set by showRadioMode() or showToutiaoMode(). Each entry passes the
 * current toutiaoMode value to the listener and then dismisses. The dismiss listener clears the
 * listener, so callers must set it again before each use. If neither mode method is called, the
 * flag stays false and the layout's own texts are kept.
 */
package com.garvolio.radio.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.framework.utils.DialogUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.radio.R
import com.garvolio.radio.entity.UserBroMessageVo

/**
 * 管理菜单弹窗
 */
@SuppressLint("InflateParams")
class ManagerPopup(context: Context) : PopupWindow() {

    var context: Context? = context

    var message: UserBroMessageVo? = null

    private var deleteView: TextView? = null

    private var limitPublishView: TextView? = null

    private var bgLayout: LinearLayout? = null

    /**
     * Set to null by the dismiss listener once the popup closes. Assign it again before each
     * show(), or clicks and dismissals will not be reported.
     */
    var listener: ManagerListener? = null

    // 是否头条模式
    private var toutiaoMode = false

    var activity: FragmentActivity? = null

    init {
        initView()
        bindClick()
    }

    private fun initView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.mua_pop_radio_manager, null)
        setContentView(contentView)
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        animationStyle = com.garvolio.framework.R.style.ScaleFromCenterAnim
        bgLayout = contentView.findViewById(R.id.ll_bg)
        deleteView = contentView.findViewById(R.id.tv_delete)
        limitPublishView = contentView.findViewById(R.id.tv_limit_publish)
    }

    /**
     * After a tap, the callback runs first, then dismiss() calls onDismiss, then super.dismiss()
     * fires the dismiss listener that sets listener to null. So all three steps still see the
     * listener.
     */
    private fun bindClick() {
            deleteView?.setClickListener {
                listener?.onDelete(toutiaoMode)
                dismiss()
            }
            limitPublishView?.setClickListener {
                listener?.onLimitPublish(toutiaoMode)
                dismiss()
            }
            setOnDismissListener {
                listener = null
            }
    }

    /**
     * onDismiss is called before the window closes and before the listener is cleared. Reversing
     * these two lines would let the clearing run first, and onDismiss would be lost.
     */
    override fun dismiss() {
        listener?.onDismiss()
        super.dismiss()
    }

    fun show(activity: FragmentActivity?, parent: View) {
        this.activity = activity
        // The popup is offset by dpToPx(30) horizontally and by -dpToPx(30) vertically from the
        // parent.
        DialogUtils.INSTANCE.showAsDropDown(activity, this, parent,
                ScreenUtils.dpToPx(30), -ScreenUtils.dpToPx(30), Gravity.CENTER)
    }

    /**
     * Sets the flag to false and shows the delete entry with the radio labels. Call it before
     * show() so the taps pass false.
     */
    fun showRadioMode() {
        toutiaoMode = false
        deleteView?.visibility = View.VISIBLE
        deleteView?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.msg_delete_radio)
        limitPublishView?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.limit_publish_radio)
        bgLayout?.setBackgroundResource(com.garvolio.views.R.drawable.mua_bg_manager_dialog)
    }

    /**
     * Sets the flag to true and hides the delete entry, so only limit-publish can be tapped. Its
     * text is still set to the toutiao label.
     */
    fun showToutiaoMode() {
        toutiaoMode = true
        deleteView?.visibility = View.GONE
        deleteView?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.msg_delete_toutiao)
        limitPublishView?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.limit_publish_toutiao)
        bgLayout?.setBackgroundResource(R.drawable.mua_bg_delete_radio)
    }

    interface ManagerListener {
        fun onDismiss()
        fun onLimitPublish(isLimit: Boolean)
        fun onDelete(isDelete: Boolean)
    }
}
