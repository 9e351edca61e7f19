/*
 * Shows a row of image indicators, one per SelectionState item. The adapter's selectedIndex
 * decides which position gets the "select" drawable, and every other position gets "normal". Each
 * holder reads selectedIndex, maxCount and itemCount from the adapter passed to bindPosition, so
 * changing selectedIndex only shows after the items are bound again. Padding follows a separate
 * flag, the item's own isSelected.
 */
package com.garvolio.mediatools.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.mediatools.R
import com.garvolio.mediatools.bean.SelectionState

class PicIndicatorAdapter(context: Context?) : MuaBaseAdapter<SelectionState>(context) {

    // 当前选中的位置
    var selectedIndex = 0
    /**
     * Padding starts only when itemCount is strictly greater than this. For example, 5 items with
     * maxCount 5 get no padding, while 6 items give 0.8dp to each item whose isSelected is true.
     */
    var maxCount = 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type gets the same holder class, so the cast in onBindViewHolder always
        // holds.
        return PicIndicatorViewHolder(this.inflate2(R.layout.mua_item_media_tools_pic_indicator))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PicIndicatorViewHolder).bindPosition(position, getItem(position), this)
    }

    class PicIndicatorViewHolder(itemView: View) :
        BaseViewHolder2<SelectionState, PicIndicatorAdapter>(itemView) {

        private val tag = "PicIndicatorVH"

        // 延迟初始化 - 首次访问时才查找View
        val indicatorView: ImageView? by lazy {
            findIndicatorView()
        }

        private fun findIndicatorView(): ImageView? {
            // If the id is not in the layout, this gives null and the holder skips drawable and
            // padding. If the view exists but is not an ImageView, the cast throws.
            return findViewById<View>(R.id.iv_indicator) as ImageView?
        }

        override fun bindPosition(
            position: Int,
            item: SelectionState?,
            adapter: PicIndicatorAdapter
        ) {
            super.bindPosition(position, item, adapter)
            LogUtil.logInfo(tag, "width=${itemView.width}")
            // The drawable depends only on position matching adapter.selectedIndex, not on
            // item.isSelected.
            indicatorView?.setImageResource(
                if (adapter.selectedIndex == position) R.drawable.mua_bg_media_tools_pic_indicator_select
                else R.drawable.mua_bg_media_tools_pic_indicator_normal
            )
            // 数量超过上限时, 选中项留出内边距
            val padding = if (adapter.itemCount > adapter.maxCount) {
                // 选中状态
                val selectedValue = if (item?.isSelected == true) 0.8f else 0f
                val selectedPadding = DensityUtil.dpToPx(selectedValue);
                selectedPadding
            } else 0

            // Padding is set on every bind, including to 0. Without that, a recycled holder would
            // keep padding from an earlier selected item.
            indicatorView?.setPadding(padding, padding, padding, padding)

        }
    }
}
