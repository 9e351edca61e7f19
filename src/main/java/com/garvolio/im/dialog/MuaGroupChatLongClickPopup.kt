/*
 * Long-press popup for group chat messages that offers copy, reference and delete actions,
 * notifies the optional listener on each tap and then dismisses itself. The init block must call
 * initWidget before initListener, because the action views are lazy lookups into rootView. Callers
 * set referenceEntity, call updateCopyVisibility, then call showAt to anchor the popup over a
 * message view.
 */
package com.garvolio.im.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DialogUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.im.R
import com.garvolio.views.dialog.MuaImLongClickDialog
import ui.WidgetInitializer

class MuaGroupChatLongClickPopup(
    context: Context
) : PopupWindow(), WidgetInitializer {
    private val logTag = "MuaImGroupChatLongClickDialog"

    /**
     * Each lookup runs once, on first access, and the result is cached; a lookup made while
     * rootView is still null would cache null for good.
     */
    private val copyView: TextView? by lazy { findCopyView() }
    private val referenceView: TextView? by lazy { findReferenceView() }
    private val deleteView: TextView? by lazy { findDeleteView() }
    var context: Context? = context
    var rootView: ViewGroup? = null
    var referenceEntity: MuaImMessage? = null
    var listener: MuaImLongClickDialog.TranslationSelectListener? = null

    init {
        initWidget()
        initListener()
    }

    private fun findCopyView(): TextView? = rootView?.findViewById(R.id.tvCopy)
    private fun findReferenceView(): TextView? = rootView?.findViewById(R.id.tvReference)
    private fun findDeleteView(): TextView? = rootView?.findViewById(R.id.tvDelete)

    override fun initListener() {
        copyView?.setClickListener { handleCopyClick(it) }
        referenceView?.setClickListener { handleReferenceClick(it) }
        deleteView?.setClickListener { handleDeleteClick(it) }
    }

    /**
     * Each action notifies listener only if one is set, but dismisses the popup either way.
     */
    private fun handleCopyClick(view: TextView) {
        listener?.onCopy()
        dismiss()
    }

    private fun handleReferenceClick(view: TextView) {
        listener?.onCancel()
        dismiss()
    }

    private fun handleDeleteClick(view: TextView) {
        listener?.onDelete()
        dismiss()
    }

    override fun initWidget() {
        // The layout is inflated with no parent, so the WRAP_CONTENT size set below decides the
        // popup's size.
        rootView = LayoutInflater.from(context).inflate(com.garvolio.im.R.layout.mua_pop_group_chat_long_click, null) as ViewGroup
        contentView = rootView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        animationStyle = com.garvolio.framework.R.style.ScaleFromCenterAnim
    }

    interface PopupActionListener {
        fun onCopy()
        fun onReference()
        fun onDelete()
    }

    /**
     * Does nothing if activity or view is null.
     */
    fun showAt(activity: FragmentActivity?, view: View?) {
        activity ?: return
        view ?: return
        // Centres a 150dp span on the anchor. For example, a 400px-wide view at 2x density gives
        // (400 - 300) / 2 = 50px.
        val offsetX = (view.width - ScreenUtils.dpToPx(150)) / 2
        // The negative Y offset lifts the popup by the anchor's height plus the sw_57dp dimension,
        // so it sits above the anchor.
        val offsetY = -view.height - ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_57dp)
        DialogUtils.INSTANCE.showAsDropDown(activity, this, view, offsetX, offsetY, Gravity.START)
    }

    fun updateCopyVisibility() {
        try {
            // If referenceEntity or jsonMsg is null, messageType is null, and the copy action is
            // hidden.
            val json = referenceEntity?.jsonMsg
            val messageType = json?.getIntValue("messageType")
            // copying is offered only for message type 8
            copyView?.visibility = if (messageType == 8) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            AppLogger.logErrorTagged(logTag, e.message)
        }
    }
}
