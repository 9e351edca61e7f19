/*
 * Shows a list of box gifts as rows with an icon, a name, a count and a coin value, each row
 * inflated from mua_item_gift_box_flow. The adapter holds only two settings, and each holder reads
 * them when it binds. host goes to the image loader together with the icon URL, and hideActions
 * hides the three value views. Both settings must be set before the rows bind, because changing
 * them later does not rebind anything.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.muacommon.modeldo.MuaApisimpleBoxGiftInfo
import com.garvolio.roomcommon.R

class GiftBoxAdapter(context: Context) :
        MuaBaseAdapter<MuaApisimpleBoxGiftInfo>(context), View.OnClickListener {
    /**
     * Passed to GlideImageLoader.displayUrlWithFlag for every row. GiftFlowAdapter sets it to its
     * fragment, or to null when the binding adapter is of another type.
     */
    var host: Any? = null
    var hideActions: Boolean = false

    override fun onClick(v: View?) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate2(R.layout.mua_item_gift_box_flow)
        return GiftBoxViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as GiftBoxViewHolder
        val item = getItem(position)
        // The adapter passes itself so the holder can read host and hideActions during the bind.
        holder.bindPosition(position, item, this)
    }

    class GiftBoxViewHolder(itemView: View, listener: View.OnClickListener) :
            BaseViewHolder2<MuaApisimpleBoxGiftInfo, GiftBoxAdapter>(itemView) {
        /**
         * Each view is looked up once per holder. Any of them is null if the inflated layout lacks
         * that id, so every write in bindPosition uses a safe call.
         */
        private val ivGiftIcon = findGiftIconView(itemView)
        private val tvGiftName = findGiftNameView(itemView)
        private val tvGiftNum = findGiftNumView(itemView)
        private val tvGiftValuePre = findGiftValuePreView(itemView)
        private val tvGiftValue = findGiftValueView(itemView)
        private val tvGiftCoin = findGiftCoinView(itemView)

        override fun bindPosition(
                position: Int,
                item: MuaApisimpleBoxGiftInfo?,
                adapter: GiftBoxAdapter
        ) {
            super.bindPosition(position, item, adapter)
            val host = adapter.host
            GlideImageLoader.displayUrlWithFlag(host, item?.boxGiftImg, ivGiftIcon)
            tvGiftName?.text = item?.boxGiftName.orEmpty()
            // A missing count or coin falls back to 0. For example, a null item shows "X0" here
            // and "0 " in the value view.
            tvGiftNum?.text = "X${item?.boxGiftNum ?: 0}"
            tvGiftValue?.text = "${item?.boxGiftCoin ?: 0} "
            // The prefix, value and coin views switch together, so a row shows all three of them
            // or none.
            tvGiftValuePre?.visibility = if (adapter.hideActions) View.GONE else View.VISIBLE
            tvGiftValue?.visibility = if (adapter.hideActions) View.GONE else View.VISIBLE
            tvGiftCoin?.visibility = if (adapter.hideActions) View.GONE else View.VISIBLE
        }

        companion object {
            private fun findGiftIconView(view: View): ImageView? {
                return view.findViewById(R.id.iv_gift_open_icon)
            }

            private fun findGiftNameView(view: View): TextView? {
                return view.findViewById(R.id.tv_gift_open_name)
            }

            private fun findGiftNumView(view: View): TextView? {
                return view.findViewById(R.id.tv_gift_open_num)
            }

            private fun findGiftValuePreView(view: View): TextView? {
                return view.findViewById(R.id.tv_open_gift_value_pre)
            }

            private fun findGiftValueView(view: View): TextView? {
                return view.findViewById(R.id.tv_open_gift_value)
            }

            private fun findGiftCoinView(view: View): TextView? {
                return view.findViewById(R.id.tv_gift_coin)
            }
        }
    }
}
