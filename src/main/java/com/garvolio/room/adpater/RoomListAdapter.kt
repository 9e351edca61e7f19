/*
 * Shows room entries (MuaHomeHallEntity) in one of two row layouts, chosen by the adapter's own
 * viewType field and not by RecyclerView's per-item view type. With viewType 0, rows use a
 * data-binding layout that onBindViewHolder fills directly and wires to a debounced click. With
 * viewType 1, rows use HallRoomHolder, whose root click reaches onClick. Both paths report taps
 * through the inherited itemClickListener. replaceData and appendData rewrite the backing data
 * list and then call notifyDataChanged.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.aimain.databinding.MuaItemCylaRaListBinding
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.BackgroundLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.muacommon.MuaHomeHallEntity
import com.garvolio.room.R
import com.garvolio.roomboard.entity.MuaRecommendRoomEntity

open class RoomListAdapter(context: Context?) : MuaBaseAdapter<MuaHomeHallEntity>(context), View.OnClickListener {

    // 1 selects the two-line layout, otherwise the data-binding layout is used
    var viewType = 0
    /**
     * Passed as the first argument to GlideImageLoader.displayUrlPlain for every image this
     * adapter and its HallRoomHolder load.
     */
    var tag: Any? = null

    /**
     * Only HallRoomHolder rows register this listener; binding-layout rows use dispatchRoomClick
     * instead. A null item from getItem means no callback is made.
     */
    override fun onClick(view: View?) {
        val position = BaseViewHolder2.getPosition(view)
        getItem(position)?.let {
            itemClickListener?.onItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both this method and onBindViewHolder branch on the same field, so it has to be set
        // before any holders are created.
        if (this.viewType == 1) {
            val itemView = inflate2(R.layout.mua_item_audio_room_list_two_line)
            return HallRoomHolder(itemView, this)
        } else {
            val inflate = DataBindingUtil.inflate<MuaItemCylaRaListBinding>(LayoutInflater.from(parent.context), com.garvolio.aimain.R.layout.mua_item_audio_room_list, parent, false)
            return BindingHolder(inflate)
        }

    }

    /**
     * A null list changes nothing and does not notify, while an empty list clears every row.
     */
    fun replaceData(list: List<MuaHomeHallEntity>?) {
        if (list != null) {
            data.clear()
            data.addAll(list)
            notifyDataChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (this.viewType == 0) {
            var baseViewHolder: BindingHolder = holder as BindingHolder
            var itemBinding = baseViewHolder.binding
            // Flushes any pending data-binding work before the views below are written directly.
            itemBinding.executePendingBindings()
            var itemEntity: MuaHomeHallEntity = getData()[position]
            GlideImageLoader.displayUrlPlain(tag, itemEntity.sourceCover + GlideImageLoader.getThumbnailSuffix360(), itemBinding.ivHotlineCover)
            GlideImageLoader.displayUrlPlain(tag, itemEntity.channelImage, itemBinding.ivIconType)
            itemBinding.tvRoomType.text = itemEntity.tabName
            itemBinding.tvRoomTitle.text = itemEntity.title
            itemBinding.tvAudienceNum.text = itemEntity.nums.toString()

            // setImageResource(0) clears the drawable, so a recycled row does not keep the
            // previous room's tag image.
            if (itemEntity.roomTag.isNullOrEmpty()) {
                itemBinding.ivRoomTag.setImageResource(0)
            } else {
                GlideImageLoader.displayUrlPlain(tag, itemEntity.roomTag, itemBinding.ivRoomTag)
            }
            if (itemEntity.hasRedPacket) {
                itemBinding.tvRoomRedpacket.makeVisible()
            } else {
                itemBinding.tvRoomRedpacket.setGone()
            }
            itemBinding.tvAnchorName.text = itemEntity.username ?: ""
            BackgroundLoader.loadBackgroundLarge(itemEntity.roomTypeBg, com.garvolio.aimain.R.drawable.mua_bg_cylara_list, itemBinding.clCylaraLayout, false)

            val spaceshipStatus = itemEntity.spaceshipStatus
            // Only status 1 shows the journey block; every other value, 0 included, hides it.
            itemBinding.llDreamyJourney.visibility = if (spaceshipStatus == 1) View.VISIBLE else View.GONE
            itemBinding.ivDreamyJourney.setImageResource(R.drawable.mua_icon_dreamy_journey_stage_ship_3)
            // The listener is replaced on each bind, so it always carries the entity and position
            // from the latest bind of this row.
            itemBinding.clCylaraLayout.setDebouncedClickListener { view ->
                dispatchRoomClick(this, position, itemEntity, view)
            }
        } else {
            (holder as HallRoomHolder).bindPosition(position, getItem(position), this)
        }
    }

    /**
     * Holds the generated binding so onBindViewHolder can reach the layout's views without
     * lookups.
     */
    inner class BindingHolder(binding: MuaItemCylaRaListBinding) : RecyclerView.ViewHolder(binding.root) {
        var binding: MuaItemCylaRaListBinding

        init {
            this.binding = binding
        }
    }

    /**
     * Appended rows are deduplicated with distinct, which keeps the first occurrence in order and
     * relies on the entity's equals. For example, [A, B] plus [B, C] becomes [A, B, B, C] and then
     * [A, B, C]. A null or empty list does nothing and does not notify.
     */
    fun appendData(list: List<MuaHomeHallEntity>?) {
        if (!list.isNullOrEmpty()) {
            data.addAll(list)
            val unique = data.distinct()
            data.clear()
            data.addAll(unique)
            notifyDataChanged()
        }
    }

    class HallRoomHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<MuaHomeHallEntity, RoomListAdapter>(itemView) {
        /**
         * Lookups go through the holder's findViewById on first access; a missing id gives null,
         * and the ?. calls in bindPosition then skip that view.
         */
        private val root by lazy { findRoot(this) }
        private val channelName by lazy { findChannelName(this) }
        private val cover by lazy { findCover(this) }
        private val roomTag by lazy { findRoomTag(this) }
        private val onlineNumber by lazy { findOnlineNumber(this) }

        private fun findCover(holder: HallRoomHolder): ImageView? {
            return holder.findViewById(R.id.ivRoomCover)
        }

        private fun findChannelName(holder: HallRoomHolder): TextView? {
            return holder.findViewById(R.id.tvChannelName)
        }

        private fun findRoot(holder: HallRoomHolder): ConstraintLayout? {
            return holder.findViewById(R.id.clRoot)
        }

        private fun findRoomTag(holder: HallRoomHolder): TextView? {
            return holder.findViewById(R.id.tvRoomTag)
        }

        private fun findOnlineNumber(holder: HallRoomHolder): TextView? {
            return holder.findViewById(R.id.tvOnlineNumber)
        }

        override fun bindPosition(position: Int, item: MuaHomeHallEntity?, adapter: RoomListAdapter) {
            super.bindPosition(position, item, adapter)
            // Recommended-room entries fill the name from tag, the cover from icon, the tag text
            // from title and the count from onlineNum. Other entries use title, sourceCover,
            // roomTag and nums. A null item leaves the recycled views unchanged.
            if (item is MuaRecommendRoomEntity) {
                channelName?.text = item.tag
                GlideImageLoader.displayUrlPlain(adapter.tag, item.icon, cover)
                roomTag?.text = item.title
                onlineNumber?.text = item.onlineNum.toString()
            } else if (item != null) {
                channelName?.text = item.title
                GlideImageLoader.displayUrlPlain(adapter.tag, item.sourceCover, cover)
                roomTag?.text = item.roomTag
                onlineNumber?.text = item.nums.toString()
            }

        }

        init {
            // Registers the adapter as the root's click listener, so taps reach
            // RoomListAdapter.onClick.
            setClickListener(listener, root)
        }

    }

    /**
     * Forwards a binding-layout row tap to the inherited itemClickListener; if no listener is set,
     * the tap is dropped.
     */
    private fun dispatchRoomClick(adapter: RoomListAdapter, position: Int, entity: MuaHomeHallEntity, view: ConstraintLayout) {
        adapter.itemClickListener?.onItemClick(position, entity)
    }


}
