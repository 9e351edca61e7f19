package com.garvolio.views.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.views.R

class MuaMaxHeightRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var maxHeight = Int.MAX_VALUE

    init {
        if (attrs != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.MaxHeightRecyclerView
            )
            maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, Int.MAX_VALUE)
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Height is always AT_MOST the smaller of maxHeight and the parent's bound, so the list
        // wraps content up to the cap even under match_parent or a fixed height.
        val cap = if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) maxHeight
                else minOf(maxHeight, MeasureSpec.getSize(heightSpec))
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST))
    }
}
