/*
 * Shows a notice line whose trailing part is drawn in a highlight color, and opens an H5 page when
 * the notice text is tapped. The init block inflates the layout first, then bindViews assigns
 * noticeDescView and builds its text. setupClick runs only after that, because it reads the
 * lateinit field that bindViews sets.
 */
package com.garvolio.guild.views

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.guild.R
import com.garvolio.provider.router.H5Router
import com.garvolio.resource.R as ResR

class MuaSignNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val tag = "MuaSignNoticeView"

    /**
     * lateinit: reading it before bindViews assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var noticeDescView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_view_sign_notice, this, true)
        bindViews(context)
        setupClick()
    }

    private fun setupClick() {
        noticeDescView.setDebouncedClickListener {
            // Passes this view's context and a relative page path to the router.
            H5Router.INSTANCE.openH5(context, "/h5-page/#/conferAgree")
        }
    }

    private fun bindViews(context: Context) {
        noticeDescView = findViewById(R.id.tv_guild_sign_notice)
        val leftText = context.getString(ResR.string.guild_sign_notice_content)
        val rightText = context.getString(ResR.string.guild_sign_notice_span)

        // Highlights the trailing part of the notice text
        val description = SpannableStringBuilder().append(leftText).append(rightText)
        // The span starts where the left string ends and runs to the end. For example, a
        // 10-character left text and a 4-character right text color indices 10 to 14.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncolored.
        description.setSpan(
            ForegroundColorSpan(Color.parseColor("#BEFB43")),
            leftText.length,
            leftText.length + rightText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        noticeDescView.text = description
    }

    fun reset() {

    }
}
