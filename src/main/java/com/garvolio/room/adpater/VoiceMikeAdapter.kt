/*
 * Binds a list of mic seat users to stage views. setData replaces the whole list, passes it to
 * RoomMikeCache and refreshes everything. updateUser swaps in entries with a matching no.
 * updateVolume changes one user's volume and notifies with payload 1, which the payload overload
 * handles by updating only the speaking state. Seat index 7 gets its own name color, label and
 * avatar.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setClickListener
import com.garvolio.room.databinding.MuaItemMicAudienceBinding
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.utils.RoomMikeCache
import callback.OnItemClickListener

class VoiceMikeAdapter(private val mContext: Context) : RecyclerView.Adapter<VoiceMikeAdapter.MikeViewHolder>() {

    private val logTag: String = "MuaVoiceMikeAdapter"

    /**
     * The adapter owns this list, but getData returns it directly, so callers can change it
     * without any notify call.
     */
    private val users: MutableList<MuaMicUsersEntity> = mutableListOf()

    private var onItemClickListener: OnItemClickListener<MuaMicUsersEntity>? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<MuaMicUsersEntity>) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Ids follow the row index, not the user, so an id moves to whichever user sits at that index.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MikeViewHolder(var binding: MuaItemMicAudienceBinding) : RecyclerView.ViewHolder(binding.root) {
        fun executeBindings(usersVoiceAssistan: MuaMicUsersEntity?) {
            binding.executePendingBindings()
        }
    }


    override fun onBindViewHolder(holder: MikeViewHolder, position: Int) {
        val usersVoiceAssistan = users[position]
        // A seat with status 0 has coin set to 0.0 on the stored entity itself. addAll copies
        // references, so the object in the caller's list is changed too.
        if (users[position].status == 0) {
            usersVoiceAssistan.coin = 0.0
        }
        holder.executeBindings(usersVoiceAssistan)

        holder.binding.stageView.bindEntity(usersVoiceAssistan)
        // Index 7 always gets the mike_name_vip color. When that seat's status is 0 it also gets
        // the room_mike_vip_sit label, and it gets the default VIP avatar only if retireState is
        // also not 0.
        if (position == 7) {
            holder.binding.stageView.setUserNameColor(mContext.getColor(R.color.mike_name_vip))
            if (users[position].status == 0) {
                holder.binding.stageView.setUserName(mContext.getText(com.garvolio.resource.R.string.room_mike_vip_sit))
                if (usersVoiceAssistan.retireState != 0) {//占麦但离开
                    holder.binding.stageView.setAvatarRes(com.garvolio.room.R.drawable.mua_voice_live_vip_default)
                }
            }
        }

        // The click reports the position and entity captured at this bind.
        holder.binding.stageView.setClickListener { onItemClickListener?.onItemClick(position, usersVoiceAssistan) }

    }


    fun setData(list: List<MuaMicUsersEntity>?) {
        AppLogger.logInfo(logTag, "MuaVoiceMikeAdapter setData$list")
        // The cache is updated even when list is null. In that case the old users stay, but a full
        // refresh still runs.
        RoomMikeCache.setMikeUsers(list)
        if (list!=null){
            users.clear()
            users.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun getData() = users

    fun updateUser(apiUsersVoiceAssistan: MuaMicUsersEntity) {
        // removeAt followed by add at the same index keeps the size the same, so the loop's
        // indices stay valid. Every entry whose no matches is replaced and notified, not only the
        // first.
        for (i in users.indices) {
            if (apiUsersVoiceAssistan.no == users[i].no) {
                users.removeAt(i)
                users.add(i, apiUsersVoiceAssistan)
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Only the first entry with this uid is updated. Payload 1 sends the refresh to the payload
     * overload instead of a full rebind.
     */
    fun updateVolume(uid: Long, volumeVal: Int) {
        for (i in users.indices) {
            if (users[i].uid == uid) {
                users[i].volumeVal = volumeVal
                notifyItemRangeChanged(i, 1, 1)
                break
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MikeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<MuaItemMicAudienceBinding>(
            layoutInflater, com.garvolio.room.R.layout.mua_item_mic_audience, parent, false
        )
        return MikeViewHolder(binding!!)
    }

    /**
     * 单个刷新。
     * 优先刷新信号
     * @param holder
     * @param position
     * @param payloads
     */
    override fun onBindViewHolder(holder: MikeViewHolder, position: Int, payloads: List<Any>) {
        AppLogger.logInfo(logTag, "onBindViewHolder-payloads=" + payloads.size)

        // With no payload the full bind runs. With payload 1 the speaking state turns on only if
        // volumeVal is above 2 and onOffState is not 0: volume 5 with onOffState 0 gives false,
        // and volume 2 gives false in every case. Other payloads are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                if (payload is Int) {
                    if (payload == 1) {
                        if (users[position].volumeVal > 2) {
                            if (users[position].onOffState != 0) {
                                holder.binding.stageView.setSpeaking(true)
                            } else {
                                holder.binding.stageView.setSpeaking(false)
                            }
                        } else {
                            holder.binding.stageView.setSpeaking(false)
                        }
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return users.size
    }


}
