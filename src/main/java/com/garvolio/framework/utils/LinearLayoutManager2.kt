/*
 * A LinearLayoutManager that catches only IndexOutOfBoundsException and IllegalArgumentException
 * from onLayoutChildren and logs them under TAG. Other exception types propagate, and every other
 * callback behaves as in the superclass. All three constructors, including the XML-attribute one,
 * pass their arguments straight to the superclass.
 */
package com.garvolio.framework.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Description: 捕获布局异常的 LinearLayoutManager
 */
class LinearLayoutManager2: LinearLayoutManager {
    private val TAG = "LinearLayoutManager2"

    constructor(context: Context?) : super(context)
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
           logErrorTagged(TAG, "onLayoutChildren e=${e.message}")
        } catch (e: IllegalArgumentException) {
            logErrorTagged(TAG, "onLayoutChildren e=${e.message}")
        }
    }
}
