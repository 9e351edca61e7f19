/*
 * Shows party rooms as RecyclerView rows, each inflated through data binding with a view holder
 * that sets up its wave animation once, when the holder is created. Binding a row fills in the
 * cover and type images, title, audience count and a horizontal strip of up to four online-user
 * avatars. It then starts the wave and routes a debounced click to the base adapter's item
 * listener. setPartyRoomList replaces the rows and appendData extends them, and both redraw the
 * whole list. host is read on every bind and passed to the image loader and avatar adapter.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.BackgroundLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.MuaHomeHallEntity
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemPartyRoomListBinding
import com.garvolio.views.adapter.MicUserAdapter

class PartyRoomListAdapter(context: Context?) : MuaBaseAdapter<MuaHomeHallEntity>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // inflate returns a generic ViewDataBinding, so it is cast to the concrete binding so the
        // holder can reach the row's views as fields.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), R.layout.mua_item_party_room_list,
            parent,
            false
        ) as MuaItemPartyRoomListBinding
        return BindingViewHolder(binding)
    }


    inner class BindingViewHolder(var binding: MuaItemPartyRoomListBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The wave settings do not depend on row data, so they are applied once per holder;
            // each bind only calls start.
            setupWaveView()
        }

        private fun setupWaveView() {
            // Both radii scale from sw_80dp, so if it resolves to 200px the wave grows from 70px
            // to 190px.
            val baseRadius = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_80dp).toFloat()
            val strokeWidth = ScreenUtils.dpToPx(0.5f).toFloat()

            binding.mwvPartyRoom.apply {
                setInitialRadius(baseRadius * 0.35f)
                setMaxRadius(baseRadius * 0.95f)
                setDuration(3600)
                setStyle(Paint.Style.STROKE)
                setSpeed(900)
                setColor(context.getColor(com.garvolio.framework.R.color.color_100white))
                setColorAlpha(0.3f)
                setStrokeWidth(strokeWidth)
            }
        }
    }


    private val tag = "MuaPartyRoomListAdapter"
    var host: Any? = null


    /**
     * A null list leaves the rows unchanged, while an empty list clears them.
     */
    fun setPartyRoomList(partyRoomList: List<MuaHomeHallEntity?>?) {
        partyRoomList?.let {
            data.clear()
            data.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BindingViewHolder
        viewHolder.binding.executePendingBindings()

        val partyRoomEntity = data[position]

        // Only the first four entries are taken before null or empty URLs are dropped, so if the
        // second of six entries is empty, three avatars show even when later entries are valid.
        val onlineUsers = partyRoomEntity.onlineUserAvatars
            ?.take(4)
            ?.filter { !it.isNullOrEmpty() }
        val hasOnlineUsers = onlineUsers?.isNotEmpty() == true

        GlideImageLoader.displayUrlPlain(
            host,
            partyRoomEntity.sourceCover + GlideImageLoader.getThumbnailSuffix360(), viewHolder.binding.ivHotlineCover
        )
        GlideImageLoader.displayUrlPlain(
            host,
            partyRoomEntity.channelImage, viewHolder.binding.ivIconType
        )

        viewHolder.binding.tvRoomType.text = partyRoomEntity.tabName ?: ""
        viewHolder.binding.tvRoomTitle.text = partyRoomEntity.title?.replace("\n", "")?.trim() ?: ""
        val layoutParams =
            viewHolder.binding.tvRoomTitle.layoutParams as ViewGroup.MarginLayoutParams
        // With avatars, the title gets a 38dp bottom margin and a 2dp end margin; without them, it
        // gets 2dp bottom and 40dp end.
        layoutParams.bottomMargin =
            ScreenUtils.getDimenPixelSize(if (hasOnlineUsers) com.garvolio.framework.R.dimen.sw_38dp else com.garvolio.framework.R.dimen.sw_2dp)
        layoutParams.marginEnd =
            ScreenUtils.getDimenPixelSize(if (hasOnlineUsers) com.garvolio.framework.R.dimen.sw_2dp else com.garvolio.framework.R.dimen.sw_40dp)
        viewHolder.binding.tvAudienceNum.text =partyRoomEntity.nums.toString()


        viewHolder.binding.micOnlineRv.apply {
            visibility = if (hasOnlineUsers) {
                View.VISIBLE
            } else {
                View.GONE
            }

            setHasFixedSize(true)

            // Each bind builds a new layout manager and MicUserAdapter, so a recycled row never
            // keeps the previous room's avatars. reverseLayout and stackFromEnd are both true, so
            // items are laid out from the right edge.
            layoutManager = LinearLayoutManager(this@PartyRoomListAdapter.context, LinearLayoutManager.HORIZONTAL, true)
                .apply {
                    stackFromEnd = true
                }

            adapter = MicUserAdapter().apply { lifecycle = host }
            (adapter as MicUserAdapter).replaceAvatars(onlineUsers)

            // Clears decorations added by earlier binds of this recycled row; without this, each
            // rebind would stack another negative offset.
            runCatching {
                while (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // With three avatars, positions 0 and 1 get a -7dp left offset and position 2
                    // gets none; adapter here is the strip's own adapter.
                    val position = parent.getChildAdapterPosition(view)
                    // Overlap every avatar except the last one
                    if (position != adapter!!.itemCount - 1) {
                        outRect.left = ScreenUtils.dpToPx(-7)
                    }
                }
            })
        }

        BackgroundLoader.loadBackgroundLarge(
            partyRoomEntity.roomTypeBg,
            R.drawable.mua_bg_party_room, viewHolder.binding.clCylaraLayout, false
        )

        viewHolder.binding.micOnlineRv.visibility =
            if (hasOnlineUsers) View.VISIBLE else View.GONE

        viewHolder.binding.clCylaraLayout.setDebouncedClickListener {
            // Reports the position captured at bind time together with that row's entity.
            itemClickListener?.onItemClick(position, partyRoomEntity)
        }
        // 启用波纹效果
        viewHolder.binding.mwvPartyRoom.start()
    }

    /**
     * 追加派对房列表
     * @param partyRooms 要追加的派对房列表
     */
    fun appendData(partyRooms: List<MuaHomeHallEntity?>?) {
        partyRooms?.let {
            if (it.isNotEmpty()) {
                data.addAll(it)
                // distinct uses the entity's equals and keeps first occurrences, so existing rows
                // keep their order and repeats from the new page are dropped. An empty page
                // triggers no refresh.
                val distinctList = data.distinct()
                data.clear()
                data.addAll(distinctList)
                notifyDataSetChanged()
            }
        }
    }
}
