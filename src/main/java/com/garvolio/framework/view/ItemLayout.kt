/*
 * A RelativeLayout that sets its height from its measured width, using ratio attributes from XML.
 * If either ratio is zero, the parent's height spec passes through unchanged.
 */
package com.garvolio.framework.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.garvolio.framework.R

class ItemLayout: RelativeLayout {


    /**
     * Zero in either ratio turns the height override off.
     */
    private var widthRatio = 0
    private var heightRatio = 0

    /**
     * No attributes are read here, so both ratios stay 0 and the layout measures like a plain
     * RelativeLayout.
     */
    constructor(context: Context?) : super(context)


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }


    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout)
        widthRatio = typedArray.getInteger(R.styleable.ItemLayout_width_ratio, 0)
        heightRatio = typedArray.getInteger(R.styleable.ItemLayout_height_ratio, 0)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size is taken whatever the spec's mode is.
        val width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        var spec = heightMeasureSpec
        if (widthRatio != 0 && heightRatio != 0) {
            // For example, width 300 with width_ratio 4 and height_ratio 3 gives 300*3/4 = 225,
            // and any fraction is dropped by toInt.
            val height = ((width * heightRatio / widthRatio)).toInt()
            spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
