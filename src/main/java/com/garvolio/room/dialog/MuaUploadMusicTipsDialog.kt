/*
 * Shows a tip dialog, centered and sized to its content, whose confirm button copies the text in
 * tvContent to the clipboard and then closes it. The content view is looked up in
 * onActivityCreated, so the confirm handler relies on that having run first.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R

/**
 * 上传音乐提示弹窗
 */
class MuaUploadMusicTipsDialog : MuaBaseDialogFragment() {

    private var contentView: TextView? = null

    override fun getLayoutId() = R.layout.mua_dialog_upload_music_tip

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        contentView = getRootView().findViewById(R.id.tvContent)

        // The debounced listener keeps rapid taps from copying and dismissing more than once.
        getRootView().findViewById<TextView>(R.id.tvConfirm).setDebouncedClickListener {
            onConfirmClick()
        }
    }

    private fun onConfirmClick() {
        val text = contentView!!.text.toString()
        StringUtils.copyToClipboard(text)
        dismiss2()
    }

    override fun setupWindow(window: Window?) {
        window ?: return
        window.attributes = window.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
    }
}
