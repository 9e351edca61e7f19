/*
 * Shows a centered dialog that explains headlines, with one confirm button that only closes it.
 * The content view and both TextViews are loaded lazily. onCreate sets up the window first, then
 * fills in the text, then binds the click. The text is built by putting the RadioLimits second
 * counts into a string resource.
 */
package com.garvolio.radio.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.garvolio.basis.base.BaseDialog
import com.garvolio.framework.R
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.radio.RadioLimits

/**
 * 头条的介绍弹窗
 */
class HeadlineIntroduceDialog(context: Context) : BaseDialog(context, R.style.DialogBlack) {

    /**
     * Inflated the first time it is read, which happens in initWindow during onCreate. The two
     * lazy TextView lookups below search this same view, so they inflate it too if they are read
     * first.
     */
    private val contentViewLazy = lazy {
        LayoutInflater.from(context).inflate(com.garvolio.radio.R.layout.mua_dialog_headline_introduce, null)
    }
    private val contentView by contentViewLazy

    private val confirmViewLazy = lazy { contentView?.findViewById<TextView>(com.garvolio.radio.R.id.tvConfirm) }
    private val confirmView by confirmViewLazy

    private val contentTextLazy = lazy { contentView?.findViewById<TextView>(com.garvolio.radio.R.id.tvContent) }
    private val contentText by contentTextLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        fillContent()
        bindConfirmClick()
    }

    /**
     * The dialog can be cancelled with back but not by touching outside it. The attributes are
     * read, changed and then assigned back to window.attributes, because the new width, height and
     * gravity only apply once they are assigned. If the content view is null, none of this setup
     * runs.
     */
    private fun initWindow() {
        if (contentView != null) {
            setContentView(contentView!!)
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            val layoutParams = window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams?.gravity = Gravity.CENTER
            window?.attributes = layoutParams
        }
    }

    /**
     * The confirm button only calls dismiss(). Nothing is reported back to whoever opened the
     * dialog.
     */
    private fun bindConfirmClick() {
        confirmView?.setDebouncedClickListener {
            dismiss()
        }
    }

    private fun fillContent() {
        // The format string takes three arguments in order: projectSeconds, projectSeconds again, then
        // expireSeconds. Changing the placeholders requires changing this list to match.
        contentText?.setText(String.format(
                StringUtils.getStringRes(com.garvolio.resource.R.string.msg_headline_introduce_content),
                RadioLimits.projectSeconds, RadioLimits.projectSeconds, RadioLimits.expireSeconds))
    }
}
