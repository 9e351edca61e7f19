/*
 * Binds room tool entries (RoomSliderItem) to rows and reports taps through the base adapter's
 * itemClickListener. Each FunViewHolder registers the adapter itself as the click listener on its
 * root view. onClick then gets the row index from the view with BaseViewHolder2.getPosition and
 * looks the item up with getItem. The holder draws an icon from a resource id or a URL, the title,
 * a state label chosen by tool id and status, and a red dot.
 */
package com.garvolio.room.adpater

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
import com.garvolio.room.R
import com.garvolio.room.dialog.MuaRoomMoreDialog
import slider.RoomSliderItem

/**
 * The adapter is the single click listener for all rows, so binding needs no lambda per row.
 */
class RoomFunAdapter(context: Context?) : MuaBaseAdapter<RoomSliderItem>(context), View.OnClickListener {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return FunViewHolder(inflate2(R.layout.mua_item_room_fun_play, parent), this)
    }

    /**
     * Null entries are skipped, and the holder keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val item: RoomSliderItem? = data[i]
        if (item == null) {
            return
        }
        (holder as FunViewHolder).bindPosition(i, item, this)
    }

    /**
     * Passed as the first argument to GlideImageLoader.displayUrlWithFlag for URL icons; it stays
     * null unless a caller sets it.
     */
    var tag: Any? = null
    override fun onClick(v: View?) {
        // The index is read from the clicked view at click time. If getItem returns null for it,
        // the click is dropped.
        val index: Int = BaseViewHolder2.getPosition(v)
        val item: RoomSliderItem? = getItem(index)
        if (item == null) {
            return
        }
        if (null != itemClickListener) {
            itemClickListener.onItemClick(index, item)
        }
    }


    class FunViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<RoomSliderItem, RoomFunAdapter>(itemView) {

        /**
         * Views are looked up lazily and may be null, so every use goes through a safe call.
         */
        private val root: View? by lazy { itemView.findViewById<View?>(R.id.cl_root) }
        private val icon: ImageView? by lazy { itemView.findViewById<ImageView?>(R.id.iv_icon) }
        private val name: TextView? by lazy { itemView.findViewById<TextView?>(R.id.tv_name) }
        private val state: TextView? by lazy { itemView.findViewById<TextView?>(R.id.tv_state) }
        private val redPoint: View? by lazy { itemView.findViewById<View?>(R.id.v_fun_red_point) }

        init {
            setClickListener(listener, root)
        }

        override fun bindPosition(position: Int, item: RoomSliderItem?, adapter: RoomFunAdapter) {
            // The base bind runs before the null check, so base state is set even for a null item.
            super.bindPosition(position, item, adapter)
            if (item == null) {
                return
            }
            // icon may be an Int resource id or a String URL; any other type leaves the previous
            // image in place.
            if (item.icon is Int) {
                icon?.setImageResource(item.icon as Int)
            } else if (item.icon is String) {
                GlideImageLoader.displayUrlWithFlag(
                    adapter.tag,
                    item.icon as String,
                    icon
                )
            }
            name?.text = item.title

            // For these four tools, status 0 shows the "not open" text only for room PK and hides
            // the label for the other three. Any other status shows the "open" text on all four.
            if ((item.id == MuaRoomMoreDialog.ToolId.ID_ROOMPK.id)
                || (item.id == MuaRoomMoreDialog.ToolId.ID_DREAMY_JOURNEY.id)//梦幻之旅
                || (item.id == MuaRoomMoreDialog.ToolId.ID_STEAL_HAT.id)
                || (item.id == MuaRoomMoreDialog.ToolId.ID_TEAM_FIGHT.id)
            ) {//战队战
                state?.apply {
                    if (item.status == 0) {
                        text = this.resources.getString(com.garvolio.resource.R.string.room_pk_open_no)
                        visibility =
                            if (item.id == MuaRoomMoreDialog.ToolId.ID_ROOMPK.id) View.VISIBLE else View.GONE
                    } else {
                        text = this.resources.getString(com.garvolio.resource.R.string.room_pk_open_yes)
                        visibility = View.VISIBLE
                    }
                }
            } else if (item.id == MuaRoomMoreDialog.ToolId.ID_CROSS_LINKING_ROOM.id) {
                // For cross-room linking, status 0 hides the label, 1 shows the opening text, and
                // any other value shows the linking text.
                state?.apply {
                    if (item.status == 0) {
                        visibility = View.GONE
                    } else if (item.status == 1) {
                        text = resources.getString(com.garvolio.resource.R.string.cross_slide_state_opening)
                        visibility = View.VISIBLE
                    } else {
                        text = resources.getString(com.garvolio.resource.R.string.cross_slide_state_linking)
                        visibility = View.VISIBLE
                    }
                }

            } else if (item.hasLabel()) {
                state?.apply {
                    text = item.title
                    visibility = View.VISIBLE
                }
            } else {
                state?.apply {
                    text = ""
                    visibility = View.GONE
                }
            }
            // The red dot follows item.redPoint on every bind, so a recycled row drops a stale
            // dot.
            redPoint?.apply {
                visibility = if (item.redPoint) View.VISIBLE else View.GONE
            }

        }
    }
}
