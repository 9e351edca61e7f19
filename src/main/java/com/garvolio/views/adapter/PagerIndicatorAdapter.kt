/*
 * Renders a horizontal tab strip in a RecyclerView, one TextView for each string in items. The
 * style setters only store values, which take effect on the next bind. setCurrentPosition,
 * selectPosition, setBadgeCount and the item setters call notifyDataSetChanged, so every row is
 * bound again. Each bind styles its row as selected or unselected by comparing it with
 * currentPosition, shows the red point when the row matches redPointPosition, and shows a count
 * looked up by the row's text. Clicks are reported through the position that bind stores in the
 * row's tag.
 */
package com.garvolio.views.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.views.R

@SuppressLint("NotifyDataSetChanged")
class PagerIndicatorAdapter(context: Context?) :
    RecyclerView.Adapter<PagerIndicatorAdapter.IndicatorViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: String?, position: Int)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * These are the tab texts and also the keys for badgeCounts, so two tabs with equal text share
     * one count.
     */
    val items = mutableListOf<String?>()
    private var marginLeft = 0
    private var marginTop = 0
    private var marginRight = 0
    private var marginBottom = 0
    /**
     * Zero keeps the indicator's width from the layout, and any other value replaces it; the
     * height is always applied.
     */
    private var indicatorWidth = 0
    private var indicatorHeight = 0
    /**
     * Applied with COMPLEX_UNIT_PX, so these sizes are in pixels.
     */
    private var selectedTextSize = 0
    private var unselectedTextSize = 0
    private var selectedTextColor = 0
    private var unselectedTextColor = 0
    private var currentPosition = 0
    private var horizontalPadding = 0
    private var selectedBold = false
    private var unselectedBold = false
    private var showIndicator = false
    private var indicatorBackground = R.drawable.mua_bg_indicator
    /**
     * -1 means no tab shows the red point.
     */
    private var redPointPosition = -1
    /**
     * Keyed by tab text; a null, zero or negative value hides the number for that tab.
     */
    private val badgeCounts = mutableMapOf<String?, Long?>()
    private var listener: OnItemClickListener? = null

    /**
     * Out-of-range positions are ignored when selecting. Selecting the current tab does nothing, so the red point
     * never shows on the selected tab. Only one red point exists at a time.
     */
    fun selectPosition(selected: Boolean, position: Int = -1) {
        if (selected && (position < 0 || position >= items.size)) return
        if (selected) {
            if (currentPosition == position) return
            redPointPosition = position
        } else {
            // When selected is false, position is not used and the red point is removed from
            // whichever tab had it.
            redPointPosition = -1
        }
        notifyDataSetChanged()
    }

    fun ignorePosition(position: Int) {

    }

    /**
     * Reads the position that bind stored, and a view with no tag is ignored; the text passed on
     * is looked up from items at click time.
     */
    private val itemClickListener = View.OnClickListener { v ->
        val pos = v.tag ?: return@OnClickListener
        listener?.onItemClick(
            items[pos as Int],
            pos
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicatorViewHolder {
        val view = inflater.inflate(R.layout.mua_item_view_pager_indicator, parent, false)
        return IndicatorViewHolder(view)
    }

    override fun onBindViewHolder(holder: IndicatorViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    inner class IndicatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView = itemView.findViewById(R.id.tvName)
        var indicatorView: TextView = itemView.findViewById(R.id.tvIndicator)
        var redPointView: TextView = itemView.findViewById(R.id.tvRedPoint)
        var redPointNumView: TextView = itemView.findViewById(R.id.tvRedPointNum)

        init {
            itemView.setOnClickListener(itemClickListener)
        }

        fun bind(item: String?, position: Int) {
            // Rows are reused, so the position is stored again on every bind for the shared click
            // listener to read.
            itemView.tag = position
            nameView.text = item
            nameView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            // 小红点显示
            redPointView.visibility = if (redPointPosition == position) View.VISIBLE else View.GONE
            if (position == currentPosition) {
                nameView.setTextColor(selectedTextColor)
                nameView.typeface = if (selectedBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize.toFloat())
                if (showIndicator) {
                    indicatorView.visibility = View.VISIBLE
                    indicatorView.setBackgroundResource(indicatorBackground)
                    // The cast requires the indicator to sit in a FrameLayout; size and margins
                    // are set on the existing params object.
                    val params = indicatorView.layoutParams as FrameLayout.LayoutParams
                    if (indicatorWidth != 0) params.width = indicatorWidth
                    params.height = indicatorHeight
                    params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
                } else {
                    indicatorView.visibility = View.GONE
                }
            } else {
                nameView.setTextColor(unselectedTextColor)
                nameView.typeface = if (unselectedBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize.toFloat())
                indicatorView.visibility = View.GONE
            }
            // Null or empty text never shows a number. For example, 150 shows 99+ and 7 shows 7,
            // while 0, a negative count or a missing key hides the view.
            val count = if (TextUtils.isEmpty(item)) null else badgeCounts[item]
            val num = count ?: 0L
            redPointNumView.text = when {
                num > 99L -> "99+"
                else -> count?.toString() ?: ""
            }

            redPointNumView.visibility = if (count == null || count <= 0) View.GONE else View.VISIBLE
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setMarginLeft(margin: Int) {
        marginLeft = margin
    }

    fun setMarginTop(margin: Int) {
        marginTop = margin
    }

    fun setMarginRight(margin: Int) {
        marginRight = margin
    }

    fun setMarginBottom(margin: Int) {
        marginBottom = margin
    }

    fun setIndicatorWidth(width: Int) {
        indicatorWidth = width
    }

    fun setIndicatorHeight(height: Int) {
        indicatorHeight = height
    }

    fun setSelectedTextSize(size: Int) {
        selectedTextSize = size
    }

    fun setUnselectedTextSize(size: Int) {
        unselectedTextSize = size
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
    }

    fun setUnselectedTextColor(color: Int) {
        unselectedTextColor = color
    }

    /**
     * Clears redPointPosition when it equals the new selection, then rebinds all rows so that both
     * the old and new tabs are restyled.
     */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
        if (redPointPosition == position) redPointPosition = -1
        notifyDataSetChanged()
    }

    fun setHorizontalPadding(padding: Int) {
        horizontalPadding = padding
    }

    fun setSelectedBold(bold: Boolean) {
        selectedBold = bold
    }

    fun setUnselectedBold(bold: Boolean) {
        unselectedBold = bold
    }

    /**
     * When false, the selected tab shows no indicator bar, and the width, height, margins and
     * background are used only when this is true.
     */
    fun setShowIndicator(show: Boolean) {
        showIndicator = show
    }

    fun setIndicatorBackground(background: Int) {
        indicatorBackground = background
    }

    /**
     * A null count removes the number for that name, and all rows are bound again to show the
     * change.
     */
    fun setBadgeCount(name: String?, count: Long?) {
        badgeCounts[name] = count
        notifyDataSetChanged()
    }

    /**
     * Appends to the current tabs, and the argument must not be null.
     */
    fun addItems(newItems: List<String?>?) {
        items.addAll(newItems!!)
        notifyDataSetChanged()
    }

    /**
     * Replaces all tabs; a null argument throws only after the list has already been cleared.
     */
    fun setItems(newItems: List<String?>?) {
        items.clear()
        items.addAll(newItems!!)
        notifyDataSetChanged()
    }
}
