/*
 * Adds dividers or plain spacing between the items of a RecyclerView that uses a linear or grid
 * layout, with optional lines around the outer edges. getItemOffsets runs for each item during
 * layout. It records in shared fields whether the manager is a grid and which way it is oriented,
 * then reserves space around the item. onDraw later reads the same fields and paints the divider
 * drawable into that space. Offsets and painting both classify items through the same first/last
 * helpers, so they agree on which sides of an item get a divider.
 */
package com.garvolio.framework.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Every constructor leaves divider non-null and sets both sizes in pixels. All drawing code relies
 * on this through divider!!.
 */
class RecyclerDivider : RecyclerView.ItemDecoration {


    //---------------- HORIZONTAL = LinearLayoutManager.HORIZONTAL
    //---------------- VERTICAL = LinearLayoutManager.VERTICAL

    /**
     * 线性还是网格
     */
    private var isLinear = true

    /**
     * LinearLayoutManager：
     *
     * Horizontal - 虚线竖向展示，间距横向
     *
     * Vertical - 虚线横向展示，间距竖向
     *
     * GridLayoutManager 同上
     *
     * StagerredGridLayoutManager都是瀑布流，展示效果也是从左到右排布，直观来说也是竖向虚线，
     * 间距也是对应方向的
     *
     * VERTICAL--横向虚线
     * HORIZONTAL--竖向虚线
     */
    private var orientation = VERTICAL

    /**
     * 顶部边界线
     */
    var drawEdgesHorizontal: Boolean = false

    /**
     * 左边界线
     */
    var drawEdgesVertical: Boolean = false

    /**
     * One drawable is reused for every line, so its bounds are reset before each draw call.
     */
    private var divider: Drawable? = null
    /**
     * Thickness in pixels of horizontal lines, which is also the vertical gap between rows.
     */
    private var dividerHeight = 0
    /**
     * Thickness in pixels of vertical lines, which is also the horizontal gap between columns.
     */
    private var dividerWidth = 0
    /**
     * When true, onDraw paints nothing, but getItemOffsets still reserves space, so the gaps stay.
     */
    var skipDraw:Boolean = false


    companion object {
        /**
         * GridLayoutManager extends LinearLayoutManager, so grid orientations are compared against
         * these same values.
         */
        private const val VERTICAL = LinearLayoutManager.VERTICAL
        private const val HORIZONTAL = LinearLayoutManager.HORIZONTAL
        /**
         * Theme attribute read by the constructor that takes only a context.
         */
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    constructor(context: Context) {
        // The divider comes from the theme's listDivider. If the theme defines none, divider!!
        // below throws. Both sizes come from the drawable's intrinsic size.
        val ratio = context.obtainStyledAttributes(ATTRS)
        divider = ratio.getDrawable(0)
        // The TypedArray must be recycled once read; the drawable taken from it stays usable.
        ratio.recycle()
        dividerHeight = divider!!.intrinsicHeight
        dividerWidth = divider!!.intrinsicWidth
    }

    constructor(context: Context?, @DrawableRes dividerRes: Int) {
        // context must not be null, or the !! throws. Thickness comes from the drawable's
        // intrinsic height and width.
        divider = ContextCompat.getDrawable(context!!, dividerRes)
        dividerHeight = divider!!.intrinsicHeight
        dividerWidth = divider!!.intrinsicWidth
    }

    constructor(context: Context, @Dimension width: Float, @Dimension height: Float) {
        // A transparent drawable paints nothing visible, so this form only adds spacing.
        divider = ColorDrawable(Color.TRANSPARENT)
        //double dp2px
        val density = context.resources.displayMetrics
        // Converts dp to pixels and truncates. At density 1.5, a width of 5f gives 7.5 and becomes
        // 7.
        dividerWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, width, density
        ).toInt()
        dividerHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, height, density
        ).toInt()
    }

    constructor(context: Context, @ColorInt color: Int, @Dimension width: Float, @Dimension height: Float) {
        // Uses the same dp conversion as the transparent form, but fills the gaps with a solid
        // color.
        divider = ColorDrawable(color)
        val density = context.resources.displayMetrics
        dividerWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, width, density
        ).toInt()
        dividerHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, height, density
        ).toInt()
    }

    /**
     * Paints dividers for a plain LinearLayoutManager and visits only attached children. In a
     * vertical list each item gets a line below it; in a horizontal list, a line to its right. The
     * final item's line is skipped unless edges on that axis are on. After the loop, strips along
     * the parent's padding close the other two sides. spanCount is -1 here, and the linear
     * branches of the helpers ignore it.
     */
    private fun drawLinear(c: Canvas, parent: RecyclerView) {
        val spanCount = getSpanCount(parent)
        val itemCount = parent.adapter?.itemCount ?: 0
        val childCount = parent.childCount
        for (idx in 0 until childCount) {
            val child = parent.getChildAt(idx)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            //垂直方向（横向虚线，间距也是横向的，均分上下左右）
            if (orientation == VERTICAL) {
                // The line spans the child's width, including its side margins.
                val leftMargin = child.left - layoutParams.leftMargin
                val rightMargin = child.right + layoutParams.rightMargin
                //不是最后一行
                if (drawEdgesHorizontal) {
                    if (isFirstLine(parent, layoutParams.viewLayoutPosition, spanCount)) {
                        // The strip above the first item sits in the top offset that
                        // getItemOffsets reserves when drawEdgesHorizontal is set.
                        val topTemp = child.top - layoutParams.topMargin - dividerHeight
                        val bottomTemp = topTemp + dividerHeight
                        divider!!.setBounds(leftMargin, topTemp, rightMargin, bottomTemp)
                        divider!!.draw(c)
                    }
                } else {
                    // Without horizontal edges the last item has no bottom offset, so no line is
                    // painted there.
                    if (isLastLine(parent, layoutParams.viewLayoutPosition, spanCount, itemCount)) {
                        continue
                    }
                }
                // The line starts just below the child's bottom margin and fills the dividerHeight
                // gap.
                val top = child.bottom + layoutParams.bottomMargin
                val bottom = top + dividerHeight
                divider!!.setBounds(leftMargin, top, rightMargin, bottom)
                divider!!.draw(c)
            } else {
                //水平方向(竖向虚线 间距是横向的.横向均分上下左右)
                val topMargin = child.top - layoutParams.topMargin
                val bottomMargin = child.bottom + layoutParams.bottomMargin
                //不是最后一列
                if (drawEdgesVertical) {
                    // This mirrors the vertical case. The first item gets a strip on its left, and
                    // the last item loses its right line unless drawEdgesVertical is set.
                    if (isFirstSpan(parent, layoutParams.viewLayoutPosition, spanCount)) {
                        val leftTemp = child.left - layoutParams.leftMargin - dividerWidth
                        val rightTemp = leftTemp + dividerWidth
                        divider!!.setBounds(leftTemp, topMargin, rightTemp, bottomMargin)
                        divider!!.draw(c)
                    }
                } else {
                    if (isLastSpan(parent, layoutParams.viewLayoutPosition, spanCount, itemCount)) {
                        continue
                    }
                }
                val left = child.right + layoutParams.rightMargin
                val right = left + dividerWidth
                divider!!.setBounds(left, topMargin, right, bottomMargin)
                divider!!.draw(c)
            }
        }
        // Side edges of a vertical list are two full-height strips at the parent's left and right
        // padding. They match the dividerWidth side offsets that every item gets. They use the
        // parent's bounds, so they do not move with scrolling.
        if (orientation == VERTICAL) {
            if (drawEdgesVertical) {
                val top = parent.paddingTop
                val bottom = parent.height - parent.paddingBottom
                val left = parent.paddingLeft
                val right = left + dividerWidth
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(c)
                val leftTemp = parent.width - parent.paddingRight - dividerWidth
                val rightTemp = leftTemp + dividerWidth
                divider!!.setBounds(leftTemp, top, rightTemp, bottom)
                divider!!.draw(c)
            }
        } else if (orientation == HORIZONTAL) {
            // Top and bottom edges of a horizontal list span the full parent width, matching the
            // top and bottom offsets of each item.
            if (drawEdgesHorizontal) {
                val left = parent.paddingLeft
                val right = parent.width - parent.paddingRight
                val top = parent.paddingTop
                val bottom = top + dividerHeight
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(c)
                val topTemp = parent.height - parent.paddingBottom - dividerHeight
                val bottomTemp = topTemp + dividerHeight
                divider!!.setBounds(left, topTemp, right, bottomTemp)
                divider!!.draw(c)
            }
        }
    }

    /**
     * Decides whether an item needs no divider on its right. In a vertical grid this is true when
     * the item sits in the last span, fills the whole row, or is the final adapter item. With
     * spanCount 3 and size-1 spans, position 2 has spanIndex 2, so it returns true.
     */
    private fun isLastSpan(parent: RecyclerView, position: Int, spanCount: Int, itemCount: Int): Boolean {
        if (!isLinear) {
            val gridLayoutManager = parent.layoutManager as GridLayoutManager
            val spanSizeLookup = gridLayoutManager.spanSizeLookup
            val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
            if (orientation == VERTICAL) {
                //判断是否是当前行的最后一列
                val isLast = spanIndex == spanCount - 1
                if (isLast) {
                    return true
                }
                //判断是否是当前整行全占满
                val isAll = spanCount == spanSizeLookup.getSpanSize(position)
                if (isAll) {
                    return true
                }
                val isLastAll = position == itemCount - 1
                if (isLastAll) {
                    return true
                }
            } else {
                // In a horizontal grid, columns are span groups, so items in the final item's
                // group form the rightmost column. With spanCount 2 and 5 items, the groups are
                // 0,0,1,1,2, so only position 4 qualifies.
                val lastPosition = itemCount - 1
                if (spanSizeLookup.getSpanGroupIndex(position, spanCount) == spanSizeLookup.getSpanGroupIndex(lastPosition, spanCount)) {
                    return true
                }
            }
        } else {
            // A vertical list has one column, so every item is in the last span. A horizontal list
            // puts one item per column, so only the final position qualifies.
            if (orientation == VERTICAL) return true
            //最后一列
            if (position == itemCount - 1) return true
        }
        return false
    }

    /**
     * Paints vertical grid lines to the right of each child, across the child's full height
     * including margins. With drawEdgesVertical set, first-span items also get a left strip.
     * Otherwise, last-span items get no line.
     */
    private fun drawGridVertical(c: Canvas, parent: RecyclerView) {
        val spanCount = getSpanCount(parent)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            val top = child.top - layoutParams.topMargin
            val bottom = child.bottom + layoutParams.bottomMargin
            if (drawEdgesVertical) {
                if (isFirstSpan(parent, layoutParams.viewLayoutPosition, spanCount)) {
                    // This strip fills the left offset of dividerWidth that a first-span item
                    // receives in a vertical grid with edges.
                    val leftTemp = child.left - layoutParams.leftMargin - dividerWidth
                    val rightTemp = leftTemp + dividerWidth
                    divider!!.setBounds(leftTemp, top, rightTemp, bottom)
                    divider!!.draw(c)
                }
            } else {
                val itemCount = parent.adapter?.itemCount ?: 0
                if (isLastSpan(parent, layoutParams.viewLayoutPosition, spanCount, itemCount)) {
                    continue
                }
            }
            val left = child.right + layoutParams.rightMargin
            val right = left + dividerWidth
            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(c)
        }
    }

    /**
     * 验证横行 每个item是不是最左边
     */
    private fun isFirstSpan(parent: RecyclerView, position: Int, spanCount: Int): Boolean {
        //判断每行是不是第一列
        if (!isLinear) {
            // The cast holds because isLinear is false only when getItemOffsets found a
            // GridLayoutManager.
            val gridLayoutManager = parent.layoutManager as GridLayoutManager
            val spanSizeLookup = gridLayoutManager.spanSizeLookup
            val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
            if (orientation == VERTICAL) {
                // In a vertical grid, the leftmost column is span index 0.
                return spanIndex == 0
            } else {
                // In a horizontal grid, the leftmost column is span group 0.
                return spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0
            }
        } else {
            // In a vertical list every item is leftmost; in a horizontal list only position 0 is.
            if (orientation == VERTICAL) return true
            if (position == 0) return true //第一列
        }
        return false
    }

    /**
     * 获取列数
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        // Stays -1 for a plain LinearLayoutManager. Only the grid branches of the helpers use this
        // value.
        var spanCount = -1
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    /**
     * Paints horizontal grid lines below each child, and above first-line children when
     * drawEdgesHorizontal is set. Lines extend dividerWidth past the child's right edge so they
     * also cover the crossing with the vertical gap.
     */
    private fun drawGridHorizontal(c: Canvas, parent: RecyclerView) {
        val spanCount = getSpanCount(parent)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            var startLeft = child.left - layoutParams.leftMargin
            // For example, with a right edge at 200, no margin and dividerWidth 20, the line runs
            // to 220 and bridges the gap to the next column.
            var rightEnd = child.right + layoutParams.rightMargin + dividerWidth
            // An item in the last span stops at its own right edge unless vertical edges are drawn.
            if (!drawEdgesVertical && isLastSpan(parent, layoutParams.viewLayoutPosition, spanCount, parent.adapter?.itemCount ?: 0)) {
                // The rightmost column has no gap to its right unless edges are on, so its line
                // stops at the child.
                rightEnd -= dividerWidth
            }
            if (isFirstSpan(parent, layoutParams.viewLayoutPosition, spanCount)) {
                if (drawEdgesVertical) {
                    // With vertical edges, first-column lines reach left over the edge strip, so
                    // the corners close.
                    startLeft -= dividerWidth
                }
            }
            if (drawEdgesHorizontal) {
                if (isFirstLine(parent, layoutParams.viewLayoutPosition, spanCount)) {
                    // The strip sits in the top offset reserved for the first line when horizontal
                    // edges are on.
                    val topTemp = child.top - layoutParams.topMargin - dividerHeight
                    val bottomTemp = topTemp + dividerHeight
                    divider!!.setBounds(startLeft, topTemp, rightEnd, bottomTemp)
                    divider!!.draw(c)
                }
            } else {
                val itemCount = parent.adapter?.itemCount ?: 0
                // Without horizontal edges the last line has no bottom offset, so its line is
                // skipped.
                if (isLastLine(parent, layoutParams.viewLayoutPosition, spanCount, itemCount)) {
                    continue
                }
            }
            val top = child.bottom + layoutParams.bottomMargin
            val bottom = top + dividerHeight
            divider!!.setBounds(startLeft, top, rightEnd, bottom)
            divider!!.draw(c)
        }
    }

    /**
     * Decides whether an item sits in the top row. In a vertical grid that is span group 0; in a
     * horizontal grid it is span index 0. In a vertical list only position 0 qualifies, and in a
     * horizontal list every item does.
     */
    private fun isFirstLine(parent: RecyclerView, position: Int, spanCount: Int): Boolean {
        if (!isLinear) {
            val gridLayoutManager = parent.layoutManager as GridLayoutManager
            val spanSizeLookup = gridLayoutManager.spanSizeLookup
            val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
            if (orientation == VERTICAL) {
                return spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0
            } else {
                return spanIndex == 0
            }
        } else {
            if (orientation == VERTICAL) {
                return position == 0;
            } else {
                return true
            }
        }
    }

    /**
     * Decides whether an item is in the bottom row and so needs no line below it. In a vertical
     * grid, spanCount 3 and 7 items give groups 0,0,0,1,1,1,2, so only position 6 qualifies; with
     * 6 items, positions 3 to 5 do. The horizontal-grid branch mirrors isLastSpan.
     */
    private fun isLastLine(parent: RecyclerView, position: Int, spanCount: Int, itemCount: Int): Boolean {
        if (!isLinear) {
            val gridLayoutManager = parent.layoutManager as GridLayoutManager
            val spanSizeLookup = gridLayoutManager.spanSizeLookup
            val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
            if (orientation == VERTICAL) {
                val lastPosition = itemCount - 1
                if (spanSizeLookup.getSpanGroupIndex(position, spanCount) == spanSizeLookup.getSpanGroupIndex(lastPosition, spanCount)) {
                    return true
                }
            } else {
                //判断是否是当前列的最后一列
                val isLast = spanIndex == spanCount - 1
                if (isLast) {
                    return true
                }
                //判断是否是当前整行全占满
                val isAll = spanCount == spanSizeLookup.getSpanSize(position)
                if (isAll) {
                    return true
                }
                val isLastAll = position == itemCount - 1
                if (isLastAll) {
                    return true
                }
            }
        } else {
            // In a vertical list only the final item is in the bottom row. A horizontal list has a
            // single row, so every item is.
            if (orientation == VERTICAL) {
                val isLastAll = position == itemCount - 1
                if (isLastAll) {
                    return true
                }
            } else return true
        }
        return false
    }

    /**
     * ItemDecoration.onDraw paints beneath the item views. It relies on isLinear and orientation
     * set by getItemOffsets during the latest layout. Before any layout they hold their defaults:
     * linear and vertical.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (skipDraw){
            return
        }
        if (isLinear) {
            drawLinear(c, parent)
        } else {
            // A grid draws both directions; the two passes overlap only at the crossings.
            drawGridHorizontal(c, parent)
            drawGridVertical(c, parent)
        }
    }

    /**
     * Runs once per item during layout. Besides filling outRect, it writes isLinear and
     * orientation, which onDraw and the helpers read. A manager that does not extend
     * LinearLayoutManager returns early with zero offsets and leaves both fields unchanged.
     */
    @SuppressLint("WrongConstant")
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        val linearLayoutManager = if (layoutManager is LinearLayoutManager) {
            layoutManager
        } else {
            return
        }
        // This is true for a grid, and isLinear takes its inverse. In either branch the
        // orientation comes from the manager's own orientation property.
        val isLinearLayoutManager = linearLayoutManager is GridLayoutManager
        isLinear = !isLinearLayoutManager
        orientation = if (!isLinearLayoutManager) {
            linearLayoutManager.orientation
        } else {
            if (linearLayoutManager is GridLayoutManager) {
                linearLayoutManager.orientation
            } else {
                (linearLayoutManager as StaggeredGridLayoutManager).orientation
            }
        }
        val spanCount = getSpanCount(parent)
        val itemCount = parent.adapter?.itemCount ?: 0
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val childViewPosition = layoutParams.viewLayoutPosition
        // All four classifications are computed before the layout kind is checked, using the
        // isLinear and orientation just set above.
        val lastLine = isLastLine(parent, childViewPosition, spanCount, itemCount)
        val isLastSpan = isLastSpan(parent, childViewPosition, spanCount, itemCount)
        val firstLine = isFirstLine(parent, childViewPosition, spanCount)
        val firstSpan = isFirstSpan(parent, childViewPosition, spanCount)
        if (isLinear) {
            if (orientation == VERTICAL) {
                //VERTICAL
                bottom = if (!lastLine || drawEdgesHorizontal) dividerHeight else 0
                // In a vertical list, each item except the last gets a gap below it. With
                // horizontal edges, the first item also gets a top gap and the last keeps its
                // bottom gap, which fits the strips drawLinear paints. Side gaps appear only with
                // drawEdgesVertical.
                top = if (!firstLine || !drawEdgesHorizontal) 0 else dividerHeight
                left = if (drawEdgesVertical) dividerWidth else 0
                right = left
            } else if (orientation == HORIZONTAL) {
                //HORIZONTAL
                right = if (!isLastSpan || drawEdgesVertical) dividerWidth else 0
                // A horizontal list mirrors this, with widths on the left and right and heights
                // only for edges.
                left = if (!firstSpan || !drawEdgesVertical) 0 else dividerWidth
                bottom = if (drawEdgesHorizontal) dividerHeight else 0
                top = bottom
            }
        } else {
            val gridLayoutManager = linearLayoutManager as GridLayoutManager
            val spanSizeLookup = gridLayoutManager.spanSizeLookup
            val spanIndex = spanSizeLookup.getSpanIndex(childViewPosition, spanCount)
            // The last span index the item covers: index 1 with span size 2 gives 2.
            val spanIndexEnd = spanIndex - 1 + spanSizeLookup.getSpanSize(childViewPosition)
            if (orientation == VERTICAL) {
                if (drawEdgesVertical) {
                    // Each item takes a share of the gaps so all columns keep equal width. With
                    // spanCount 3, dividerWidth 30 and edges, the lefts are 30, 20, 10 and the
                    // rights 10, 20, 30. Each inner gap is 30, each edge is 30, and every item
                    // gives up 40.
                    left = dividerWidth * (spanCount - spanIndex) / spanCount
                    right = dividerWidth * (spanIndexEnd + 1) / spanCount
                } else {
                    // Without edges, spanCount 3 and 30 give (0,20), (10,10) and (20,0). Inner
                    // gaps are still 30, there are no outer gaps, and every item gives up 20.
                    left = dividerWidth * spanIndex / spanCount
                    right = dividerWidth * (spanCount - spanIndexEnd - 1) / spanCount
                }
                if (drawEdgesHorizontal) {
                    // Only the top row gets a top gap, which fills the space for the strip
                    // drawGridHorizontal paints above it.
                    if (spanSizeLookup.getSpanGroupIndex(childViewPosition, spanCount) == 0) {
                        top = dividerHeight
                    }
                    bottom = dividerHeight
                } else {
                    // The bottom row gets no gap, matching drawGridHorizontal skipping its lines.
                    if (lastLine) {
                        bottom = 0
                    } else {
                        bottom = dividerHeight
                    }
                }
            } else if (orientation == HORIZONTAL) {
                if (drawEdgesHorizontal) {
                    // The same split is applied to heights across the rows of a horizontal grid.
                    top = dividerHeight * (spanCount - spanIndex) / spanCount
                    bottom = dividerHeight * (spanIndexEnd + 1) / spanCount
                } else {
                    top = dividerHeight * spanIndex / spanCount
                    bottom = dividerHeight * (spanCount - spanIndexEnd - 1) / spanCount
                }
                if (drawEdgesVertical) {
                    // In a horizontal grid, the first column gets a left gap only with edges, and
                    // every column gets a right gap.
                    if (firstSpan) {
                        left = dividerWidth
                    }
                    right = dividerWidth
                } else {
                    // Without edges, the last column gets no right gap.
                    right = if (isLastSpan) 0 else dividerWidth
                }
            }
        }
        // Kotlin's indexed assignment calls Rect.set(left, top, right, bottom).
        outRect[left, top, right] = bottom
    }
}
