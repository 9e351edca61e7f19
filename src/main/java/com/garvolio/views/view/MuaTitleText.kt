/*
 * A title label that inflates mua_layout_title_text into itself. setSelect toggles between white
 * text with a visible indicator and color_666666 text with the indicator GONE.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.views.R

class MuaTitleText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context,attrs) {
    private lateinit var titleText: TextView
    private lateinit var titleIndicator: ImageView

    init {
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.mua_layout_title_text, this,true)
        // Must run in init, because setSelect and setTitleText read lateinit fields that throw if
        // they are read before assignment.
        initViews()
    }

    private fun initViews() {
        titleText = findViewById<TextView>(R.id.tv_common_title)
        titleIndicator = findViewById<ImageView>(R.id.tv_common_indicator)
    }

    fun setSelect(select: Boolean) {
        if (select) {
            titleText.setTextColor(resources.getColor(com.garvolio.framework.R.color.white))
            titleIndicator.setVisibility(View.VISIBLE)
        } else {
            titleText.setTextColor(resources.getColor(com.garvolio.framework.R.color.color_666666))
            titleIndicator.setVisibility(View.GONE)
        }
    }

    fun setTitleText(titleName: String) {
        titleText.text = titleName
    }

}
