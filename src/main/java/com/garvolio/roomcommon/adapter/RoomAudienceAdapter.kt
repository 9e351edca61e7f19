/*
 * Shows room audience members in a RecyclerView, one data-bound row per MuaRoomUserBaseEntity,
 * with the name, avatar, age and a sex-based image. onCreateViewHolder inflates the row and wraps
 * it in an AudienceViewHolder, and onBindViewHolder fills it from the entity at that position and
 * sets up its handlers. Taps on the avatar or the apply layout go to the inherited
 * itemClickListener. A long press tells listener and, if the member is not the current uid, sends
 * an @-input event through RoomBundle.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemRoomAudienceBinding
import com.garvolio.views.utils.DefaultAvatarProvider

/**
 * 房间观众列表适配
 */
class RoomAudienceAdapter(context: Context?):
    MuaBaseAdapter<MuaRoomUserBaseEntity?>(context) {

    //用于图片加载
    var host: Any? = null

    /**
     * Gets avatar long presses; when it is null only the callback is skipped, and the @-input
     * event is still sent.
     */
    var listener: AudienceLongClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_room_audience, parent, false
        ) as MuaItemRoomAudienceBinding
        return AudienceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val itemHolder = holder as AudienceViewHolder
        val binding: MuaItemRoomAudienceBinding = itemHolder.binding

        binding.executePendingBindings()
        // The name is read from data[position], so a null entry makes the text null.
        binding.tvLinkName.text = data[position]?.userName
        //加载图片
        GlideImageLoader.displayUrlWithOptions(
            host, data[position]!!.avatar, binding.ivLinkHeadAvar,
            com.garvolio.framework.R.mipmap.ic_launcher, com.garvolio.framework.R.mipmap.ic_launcher
        )

        // The age falls back to "10" when item or its age is null, and it is passed as the
        // argument of the room_online_dialog_age format.
        binding.tvAge.text = String.format(context.getString(com.garvolio.resource.R.string.room_online_dialog_age), item?.age ?:"10")
        // item!! throws for a null entry, so every bound entry must be non-null, and it also lets
        // the lambdas below use item as non-null.
        binding.layoutSex.setImageResource(DefaultAvatarProvider.getInstance()!!.getDefaultAvatarRes(item!!.sex))

        binding.ivLinkHeadAvar.setOnClickListener {
            // The listener gets the position and entity that were captured when this row was
            // bound.
            itemClickListener?.onItemClick(position, item)
        }

        binding.ivLinkHeadAvar.setOnLongClickListener {
            listener?.onItemLongClick(position, item)
            // Pressing your own avatar only fires the callback and does not send the @-input
            // event.
            if (item.uid != MuaHttpClient.getUid()) {
                val mAtInputEvent = RoomEventConfig.roomAtInputEvent
                // A new entity carries only uid and username, so the event never holds the bound
                // list item itself.
                val userBaseEntity = MuaRoomUserBaseEntity()
                userBaseEntity.uid = item.uid
                userBaseEntity.setUsername(item.userName)
                RoomBundle.getInstance().sendMessage(mAtInputEvent, userBaseEntity)
            }
            // Returning true consumes the long press, so no click fires when the finger is lifted.
            true
        }

        binding.layoutLinkApply.setOnClickListener {
            itemClickListener?.onItemClick(position, item)
        }
    }

    interface AudienceLongClickListener{
        fun onItemLongClick(position: Int, data: MuaRoomUserBaseEntity?)
    }

    /**
     * Holds the row binding so onBindViewHolder can reach its views without a lookup.
     */
    inner class AudienceViewHolder(var binding: MuaItemRoomAudienceBinding) :
        RecyclerView.ViewHolder(binding.root)

}
