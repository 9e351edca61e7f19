/*
 * Renders a RecyclerView list of room users from MuaBaseAdapter's data list, with an avatar, a
 * name, an age line, a sex icon and an invite button on each row. Binding reads data[position] and
 * turns taps into events sent through CoroutineLauncher. A tap on the avatar always asks for the
 * user card. A tap on "more" picks the user-card event or the anchor-operation event from
 * RoomEventConfig.currentRole. A tap on invite goes to the base adapter's itemClickListener.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.model3.TimedItem
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.CoroutineLauncher
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemAudienceOnlineBinding
import com.garvolio.views.utils.DefaultAvatarProvider

class AudienceOnlineAdapter(
    context: Context?
) : MuaBaseAdapter<MuaRoomUserBaseEntity>(context) {

    inner class ViewHolder(var binding: MuaItemAudienceOnlineBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Passed unchanged as the first argument of every avatar load, so it must be set before rows
     * bind for it to take effect.
     */
    var payload: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val binding: MuaItemAudienceOnlineBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.mua_item_audience_online,
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: ViewHolder = holder as ViewHolder
        // Flushes pending data-binding work before the code below sets views directly.
        vh.binding.executePendingBindings()
        GlideImageLoader.displayUrlWithOptions(
            payload,
            data[position]!!.avatar,
            vh.binding.ivOnlineAvatar,
            com.garvolio.framework.R.mipmap.ic_launcher,
            com.garvolio.framework.R.mipmap.ic_launcher
        )
        vh.binding.tvOnlineName.text = data[position]?.userName
        // When the entity or its age is null, the age defaults to 10, which fills the single
        // argument of the room_online_dialog_age format string.
        vh.binding.tvAge.text = String.format(
            context!!.getString(
                com.garvolio.resource.R.string.room_online_dialog_age
            ), data[position]?.age ?: 10
        )
        // The sex value picks the icon through DefaultAvatarProvider, and both the provider
        // instance and the row entity are asserted non-null.
        vh.binding.layoutSex.setImageResource(
            DefaultAvatarProvider.getInstance()!!
                .getDefaultAvatarRes(data[position]!!.sex)
        )
        // The button is hidden on the viewer's own row and on rows whose isInAssistant is 1. Both
        // branches set visibility because holders are recycled, so a hidden button must be shown
        // again for other users.
        if (data[position]!!.uid == HttpClient.getUid() || data[position]!!.isInAssistant == 1
        ) {
            vh.binding.tvInviteUser.visibility = View.GONE
        } else {
            vh.binding.tvInviteUser.visibility = View.VISIBLE
        }
        // Sends the user-card event for the row's uid whatever the viewer's role, wrapped in a
        // TimedItem with false.
        vh.binding.ivOnlineAvatar.setDebouncedClickListener {
            CoroutineLauncher.getInstance()
                .sendMessage(RoomEventConfig.userCardEvent, TimedItem(data[position]!!.uid, false))
        }
        vh.binding.tvMore.setDebouncedClickListener {
            val entity = data[position]
            val rootRole = RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
            val adminRole = RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN
            val isTargetAnchor = entity?.uid == RoomEventConfig.anchorId
            val isSendSelf = entity?.uid == HttpClient.getUid()
            // Because && binds tighter than ||, this reads as (!rootRole && (!adminRole ||
            // isTargetAnchor)) || isSendSelf. An owner gets the operation event for anyone but
            // themselves. An admin gets it unless the target uid equals anchorId. Everyone
            // else gets the user card.
            if (!rootRole && (!adminRole || isTargetAnchor) || isSendSelf) {
                // The two events carry different payloads: the user card gets a TimedItem with the
                // uid and false, while the operation event gets the bare uid.
                CoroutineLauncher.getInstance()
                    .sendMessage(RoomEventConfig.userCardEvent, TimedItem(entity!!.uid, false))
            } else {
                CoroutineLauncher.getInstance()
                    .sendMessage(RoomEventConfig.anchorOperationAvatarEvent, entity!!.uid)
            }
        }
        // Reports the bound position and its entity, and does nothing when no itemClickListener is
        // set.
        vh.binding.tvInviteUser.setDebouncedClickListener {
            itemClickListener?.onItemClick(position, data[position])
        }
    }
}
