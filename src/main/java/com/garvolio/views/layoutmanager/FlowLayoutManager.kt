/*
 * Lays out every adapter item in rows that wrap once the running width passes the RecyclerView
 * width. Each layout pass resets lineCount and firstHiddenIndex, gives every view the spacing as
 * left and top margins, and places views line by line, while isExceedingMaxLine reads the growing
 * lineCount to mark views on lines past maxLine as GONE. When the pass ends, layoutListener
 * receives the result, including the width used on the last line.
 */
package com.garvolio.views.layoutmanager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class FlowLayoutManager(
    val horizontalSpacing: Int,
    val verticalSpacing: Int? = null,
    var maxLine:Int = -1
) : RecyclerView.LayoutManager() {

    private val tag = FlowLayoutManager::class.java.simpleName
    /**
     * Counts the wraps in the last pass, so the number of lines is lineCount + 1.
     */
    var lineCount = 0
    var firstHiddenIndex = -1
        private set
    var layoutListener: LayoutListener? = null

    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        detachAndScrapAttachedViews(recycler)

        var lineUsedWidth = 0
        var lineMaxHeight = 0
        var totalHeight = 0

        lineCount = 0
        firstHiddenIndex = -1
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            lp.leftMargin = horizontalSpacing
            lp.topMargin = verticalSpacing ?: horizontalSpacing
            addView(view)
            measureChildWithMargins(view, 0, 0)

            // Widths and heights here include both margins, so lineUsedWidth and totalHeight
            // advance by whole slots.
            val childLeft = lineUsedWidth + lp.leftMargin
            val childTop = totalHeight + lp.topMargin
            val childWidth = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val childHeight = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin

            lineUsedWidth += childWidth

            // Wraps once the running width passes width. Example: width 300, spacing 10, views 100
            // wide: each takes 110, and the third makes 330 > 300, so it starts a new line.
            if (lineUsedWidth > width) {
                lineCount++
                if (isExceedingMaxLine()){
                    if (firstHiddenIndex < 0) {
                        // Records the position just before the first view that would open a line
                        // past maxLine; it is set only once per pass.
                        firstHiddenIndex = i-1
                    }
                    // Hidden views still advance lineUsedWidth, so later wraps keep raising
                    // lineCount.
                    lineUsedWidth = childWidth
                    view.visibility = View.GONE
                    continue
                }
                // Moves down by the tallest slot of the previous line; when the first item alone
                // exceeds width, lineMaxHeight is still 0, so that item's own height is used.
                totalHeight += if (lineMaxHeight == 0) childHeight else lineMaxHeight
                lineUsedWidth = childWidth
                lineMaxHeight = childHeight

                layoutDecorated(
                    view,
                    lp.leftMargin,
                    totalHeight + lp.topMargin,
                    childWidth - lp.rightMargin,
                    totalHeight + childHeight - lp.bottomMargin
                )
                view.visibility = View.VISIBLE
            } else {
                // Once a line past maxLine has begun, every later view is hidden too.
                if (isExceedingMaxLine()){
                    view.visibility = View.GONE
                    continue
                }
                lineMaxHeight = max(lineMaxHeight, childHeight)
                layoutDecorated(
                    view,
                    childLeft,
                    childTop,
                    lineUsedWidth - lp.rightMargin,
                    totalHeight + childHeight - lp.bottomMargin
                )
                view.visibility = View.VISIBLE
            }
        }

        // lineUsedWidth is the width used by the last line, hidden views included.
        layoutListener?.onLayoutChanged(isExceedingMaxLine(),lineCount,maxLine,firstHiddenIndex,lineUsedWidth,width)
    }


    /**
     * Example: with maxLine 2, the second wrap makes lineCount 2, and 2 + 1 > 2, so that view and
     * all after it are hidden.
     */
    fun isExceedingMaxLine(): Boolean{
        if (maxLine != -1){
            if (maxLine == 0){
                return false
            }
            if (lineCount + 1 > maxLine){
                return true
            }
        }
        return false
    }

    interface LayoutListener{
        fun onLayoutChanged(
            isExceeding:Boolean,
            lineCount:Int,
            maxLine:Int,
            firstHiddenIndex:Int,
            lineWidth:Int,
            lineMaxWidth:Int
        )
    }
}
