/*
 * Inflates the record-audio layout into itself and runs the WidgetInitializer steps from init;
 * both steps are empty, so the view only shows the static layout.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.garvolio.im.R

import ui.WidgetInitializer

/**
 * 录音UI视图
 */
class MuaChatRecordAudioView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer {

    init {
        View.inflate(getContext(), R.layout.mua_view_chat_record_audio, this)
        initWidget()
        initListener()
    }

    override fun initListener() {
    }

    override fun initWidget() {
    }
}
