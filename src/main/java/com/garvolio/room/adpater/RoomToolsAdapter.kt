/*
 * Shows room tool entries, each with an icon, a title, a red-dot badge and an optional lock status
 * label. The adapter itself is the click listener handed to every holder, and each holder
 * registers it on its root view. On a click, onClick recovers the position through
 * BaseViewHolder2.getPosition and forwards that position and its item to itemClickListener.
 * Holders look up their child views lazily and then refine them in bindPosition.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.room.R
import slider.RoomSliderItem

class RoomToolsAdapter(context: Context?) : MuaBaseAdapter<RoomSliderItem>(context),
    OnClickListener {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ToolsViewHolder(inflate2(R.layout.mua_item_room_tools, parent), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions without an item are not bound.
        val toolsEntity = getItem(position) ?: return
        (holder as ToolsViewHolder).bindPosition(position, toolsEntity, this)
    }

    /**
     * Nothing happens when the position has no item or no item listener is set.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val item = getItem(position)
        if (item != null && itemClickListener != null) {
            itemClickListener!!.onItemClick(position, item)
        }
    }

    class ToolsViewHolder(itemView: View, listener: OnClickListener) :
        BaseViewHolder2<RoomSliderItem, RoomToolsAdapter>(itemView) {
        /**
         * Each child view is looked up once per holder and cached, and may be null when the layout
         * lacks the id.
         */
        private val rootView : Lazy<View?> = lazy { findRootView(itemView) }
        private val iconView : Lazy<ImageView?> = lazy { findIconView(itemView) }
        private val redPointView : Lazy<View?> = lazy { findRedPointView(itemView) }
        private val nameView : Lazy<TextView?> = lazy { findNameView(itemView) }
        private val statusView : Lazy<TextView?> = lazy { findStatusView(itemView) }

        init {
            // Reading rootView.value here forces that lookup at construction, so the click
            // listener is attached before the first bind.
            setClickListener(listener, rootView.value)
        }

        override fun bindPosition(position: Int, item: RoomSliderItem?, adapter: RoomToolsAdapter) {
            super.bindPosition(position, item, adapter)
            if (item == null)
                return
            // Only an Int icon is applied, as a background resource; other icon types are not
            // applied here.
            if (item.icon is Int) {
                iconView.value?.setBackgroundResource(item.icon as Int)
            }
            // The lock label appears only for id 4 with status 1; for example, id 4 with status 0
            // hides it.
            if (item.id == 4 && item.status == 1) {
                statusView.value?.visibility = View.VISIBLE
                statusView.value?.text = statusView.value?.resources
                    ?.getString(com.garvolio.resource.R.string.room_more_tools_lock_status)
            } else {
                // Hiding the label and clearing its text resets a recycled holder that last showed
                // the lock status.
                statusView.value?.visibility = View.GONE
                statusView.value?.text = ""
            }
            nameView.value?.setText(item.title)
            // The red dot is removed with GONE when the flag is false.
            redPointView.value?.visibility = if (item.redPoint) View.VISIBLE else View.GONE
        }

        private fun findStatusView(itemView: View): TextView? {
            return itemView.findViewById(R.id.tv_tools_status)
        }

        private fun findNameView(itemView: View): TextView? {
            return itemView.findViewById(R.id.tv_tools_name)
        }

        private fun findRedPointView(itemView: View): View? {
            return itemView.findViewById(R.id.v_tools_red_point)
        }

        private fun findIconView(itemView: View): ImageView? {
            return itemView.findViewById(R.id.iv_tools_icon)
        }

        private fun findRootView(itemView: View): View? {
            return itemView.findViewById(R.id.cl_root)
        }
    }


}
