/*
 * Binds room search results from MuaBaseAdapter's data into cards showing a cover, channel icon,
 * type, title, audience count, red packet badge, tag image, background and a flag icon. Each card
 * also holds a horizontal strip of microphone user avatars that overlap by 7dp, built with a fresh
 * MicUserAdapter on every bind. Tapping a card enters that room through VoiceLiveRouter with the
 * search entry source.
 */
package com.garvolio.aimainpage.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvolio.aimain.R
import com.garvolio.aimain.databinding.MuaItemCylaRaListBinding
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.bussearch.MuaMicrophoneVo
import com.garvolio.bussearch.MuaRoomSearchEntity
import com.garvolio.embeddingpoints.util.EmbeddingPointUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.BackgroundLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.provider.router.VoiceLiveRouter

/**
 * 房间列表适配
 *
 */


class RoomListAdapter(context: Context) : MuaBaseAdapter<MuaRoomSearchEntity>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            DataBindingUtil.inflate<MuaItemCylaRaListBinding>(LayoutInflater.from(parent.context), R.layout.mua_item_audio_room_list,parent,false)
        return RoomViewHolder(binding)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val roomHolder = holder as RoomViewHolder
        roomHolder.binding.executePendingBindings()

        var entity = data[position]
        // The cover uses sourcecover and falls back to thumb only when it is null; an empty string
        // is still passed on.
        GlideImageLoader.displayUrlWithOptions(
            context, entity.sourcecover ?: entity.thumb, roomHolder.binding.ivHotlineCover,
            com.garvolio.framework.R.mipmap.ic_launcher, com.garvolio.framework.R.mipmap.ic_launcher
        )
        GlideImageLoader.displayUrlWithOptions(context, entity.channelImage, roomHolder.binding.ivIconType)
        roomHolder.binding.tvRoomType.text = entity.tabName
        roomHolder.binding.tvRoomTitle.text = entity.title
        roomHolder.binding.tvAudienceNum.text = entity.nums.toString()

        if (entity.hasRedPacket) {
            makeVisible(roomHolder.binding.tvRoomRedpacket)
        } else {
            setGone(roomHolder.binding.tvRoomRedpacket)
        }


        val micOnlineRv = roomHolder.binding.micOnlineRv
        micOnlineRv?.visibility = View.VISIBLE
        micOnlineRv.setHasFixedSize(true)
        // The third argument turns on reverseLayout, so position 0 sits at the far end of the
        // strip (the right edge in left-to-right layouts); stackFromEnd is set as well.
        val layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL, true
        ).apply {
            setStackFromEnd(true)
        }

        micOnlineRv.layoutManager = layoutManager
        // A new adapter on each bind means a recycled row never keeps the previous room's
        // microphone list.
        val micUserAdapter = MicUserAdapter()
        micOnlineRv.adapter = micUserAdapter


        // Only entries with a non-empty avatar are kept, e.g. avatars "a", null and "" give one
        // item; a null microphoneVos gives an empty list.
        val micList: MutableList<MuaMicrophoneVo> = entity.microphoneVos?.filter {
            !it.avatar.isNullOrEmpty()
        }?.toMutableList() ?: mutableListOf()
        micUserAdapter.replaceMicrophones(micList)

        //单独处理itemDecoration的offset，最后一个item不添加偏移
        // 复用的ViewHolder只添加一次，避免偏移叠加
        if (micOnlineRv.itemDecorationCount == 0) {
            // The decoration reads micOnlineRv.adapter each time offsets are computed, so it
            // follows the adapter set by later binds.
            micOnlineRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // A view being removed reports NO_POSITION (-1) and still gets the inset
                    // unless the list is empty.
                    val position = parent.getChildAdapterPosition(view)
                    // 最后一个item不添加左边距
                    if (position != micOnlineRv.adapter!!.itemCount - 1) {
                        // A negative left inset pulls each avatar 7dp over its neighbour; with
                        // three avatars, positions 0 and 1 get it and position 2 does not.
                        outRect.left = ScreenUtils.dpToPx(-7)
                    }
                }
            })
        }

        if (entity.roomTag.isNullOrEmpty()){
            // Resource 0 clears the drawable so a recycled row does not show the previous room's
            // tag.
            roomHolder.binding.ivRoomTag.setImageResource(0)
        }else {
            GlideImageLoader.displayUrlWithOptions(context, entity.roomTag, roomHolder.binding.ivRoomTag)
        }

        BackgroundLoader.loadBackgroundLarge(entity.roomTypeBg, R.drawable.mua_bg_cylara_list, roomHolder.binding.clCylaraLayout, false)

        // 判读是否展示银河繁星旅行标标记
        roomHolder.binding.llDreamyJourney.visibility = if (entity.spaceshipStatus == 1) View.VISIBLE else View.GONE
        // The same ship drawable is set every time; only the visibility depends on spaceshipStatus
        // being exactly 1.
        roomHolder.binding.ivDreamyJourney.setImageResource(com.garvolio.room.R.drawable.mua_icon_dreamy_journey_stage_ship_3)


        // Replacing the listener on each bind makes a recycled card open the room it now shows.
        roomHolder.binding.clCylaraLayout.setDebouncedClickListener {
            openRoom(entity)
        }
    }


    private fun openRoom(entity: MuaRoomSearchEntity) {
        VoiceLiveRouter.INSTANCE.enterRoom(context, entity.roomId, EmbeddingPointUtils.EnterRoomSource.fromSearch(), 0L, false, false, false, 0L)
    }

    inner class RoomViewHolder(var binding: MuaItemCylaRaListBinding) :
        RecyclerView.ViewHolder(binding.root)
}
