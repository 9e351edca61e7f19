/*
 * Shows the box gift entries nested inside one gift record as a list, with one row per
 * MuaBoxGiftInfo showing its icon, name, count and coin value. onCreateViewHolder inflates the row
 * layout, and onBindViewHolder hands each item and this adapter to BoxGiftViewHolder.bindPosition,
 * which reads the adapter's tag to load the icon. Items may be null, and each text then falls back
 * to an empty name or a zero.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.displayUrl
import com.garvolio.usercenter.model.MuaBoxGiftInfo
import com.garvolio.userinfo.R

/*
 * <<< 礼物显示 data
 *
 * */
class BoxGiftListRecordAdapter(context: Context) : MuaBaseAdapter<MuaBoxGiftInfo?>(context) {

    private val logTag = "MuaUserBoxGiftListRecordAdapter"

    var mContext = context
    /**
     * Passed as the first argument of displayUrl for every icon; GiftRecordAdapter copies its own
     * tag here before it hands over new data.
     */
    var tag: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BoxGiftViewHolder(inflate2(R.layout.mua_item_user_box_gift_list_record, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BoxGiftViewHolder).bindPosition(position, getItem(position), this)
    }

    /**
     * Views are looked up once per holder on first use and reused on every bind. The ids come from
     * com.garvolio.roomcommon's R, so a layout without them leaves that view null and its bind step is
     * skipped.
     */
    class BoxGiftViewHolder(itemView: View) : BaseViewHolder2<MuaBoxGiftInfo?, BoxGiftListRecordAdapter>(itemView) {

        private val nameView by lazy { findNameView(itemView) }
        private val numView by lazy { findNumView(itemView) }
        private val valueView by lazy { findValueView(itemView) }
        private val iconView by lazy { findIconView(itemView) }

        private fun findNameView(view: View): TextView? {
            return view.findViewById<TextView>(com.garvolio.roomcommon.R.id.tv_gift_open_name)
        }

        private fun findNumView(view: View): TextView? {
            return view.findViewById<TextView>(com.garvolio.roomcommon.R.id.tv_gift_open_num)
        }

        private fun findValueView(view: View): TextView? {
            return view.findViewById<TextView>(com.garvolio.roomcommon.R.id.tv_open_gift_value)
        }

        private fun findIconView(view: View): ImageView? {
            return view.findViewById<ImageView>(com.garvolio.roomcommon.R.id.iv_gift_open_icon)
        }

        override fun bindPosition(position: Int, data: MuaBoxGiftInfo?, adapter: BoxGiftListRecordAdapter) {
            super.bindPosition(position, data, adapter)

            val url: String? = data?.boxGiftImg
            val tag: Any? = adapter.tag

            // The tag is read from the adapter on each bind rather than kept in the holder, so
            // every bind uses the adapter's current value.
            displayUrl(tag, url, iconView)
            nameView?.setText(data?.boxGiftName ?: "")
            // The count is prefixed with X, so boxGiftNum 3 shows "X3", and a null item or count
            // shows "X0".
            numView?.setText("X" + (data?.boxGiftNum ?: 0))
            // The coin value is shown as a number followed by one space, so 50 becomes "50 " and a
            // null value becomes "0 ".
            valueView?.setText((data?.boxGiftCoin ?: 0).toString() + " ")
        }
    }

}
