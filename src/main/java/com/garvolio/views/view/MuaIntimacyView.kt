/*
 * Inflates a layout into this FrameLayout and shows a caller-supplied string in its tv_heart_num
 * text view; setIntimacyNum works once construction is done, because the view reference is looked
 * up during init.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.garvolio.views.R

class MuaIntimacyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
): FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_intimacy, this, true)
        initViews()
    }

    private fun initViews() {
        intimacyNum = findViewById(R.id.tv_heart_num)
    }

    private lateinit var intimacyNum: TextView

    fun setIntimacyNum(num: String) {
        intimacyNum.text = num
    }
}
