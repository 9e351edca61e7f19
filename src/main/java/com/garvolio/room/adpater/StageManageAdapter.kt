/*
 * Lists users on stage, each with an avatar, name, age, a sex icon and a mic-state icon. Taps on
 * the mic icon and on the drop text are passed to a StageManageListener with the bound position
 * and that row's entry. The adapter never changes its data on these taps; the icons only change
 * when data is rebound.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.audioroomcontroller.model.MuaMicUserInfoEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setClickListener
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemRoomStageManageBinding
import com.garvolio.views.utils.DefaultAvatarProvider

class StageManageAdapter(context: Context?) : MuaBaseAdapter<MuaMicUserInfoEntity>(context) {
    /**
     * Stays null until addLinkManageListener is called; passing null stops the callbacks.
     */
    private var listener: StageManageListener? = null
    var requestManager: Any? = null

    interface StageManageListener {
        fun onMicStateChanged(position: Int, info: MuaMicUserInfoEntity?)

        fun onDrop(position: Int, info: MuaMicUserInfoEntity?)
    }

    fun addLinkManageListener(listener: StageManageListener?) {
        this.listener = listener
    }

    inner class StageManageViewHolder(var binding: MuaItemRoomStageManageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val dataBinding = DataBindingUtil.inflate<MuaItemRoomStageManageBinding>(
            inflater,
            R.layout.mua_item_room_stage_manage,
            parent,
            false
        )
        return StageManageViewHolder(dataBinding!!)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val vh = holder as StageManageViewHolder
        vh.binding.executePendingBindings()
        // The same launcher mipmap is passed for both trailing image arguments.
        GlideImageLoader.displayUrlWithOptions(
            requestManager,
            data[position]!!.userAvatar,
            vh.binding.ivUserAvatar,
            com.garvolio.framework.R.mipmap.ic_launcher,
            com.garvolio.framework.R.mipmap.ic_launcher
        )
        vh.binding.tvUserName.setText(data[position]!!.userName)
        // The age is inserted into the string resource; when age is null, 10 is used.
        vh.binding.tvAge.setText(
            String.format(
                context.getString(com.garvolio.resource.R.string.room_online_dialog_age),
                data[position]?.age ?: 10
            )
        )

        // The sex value is mapped through DefaultAvatarProvider to the image shown in layoutSex.
        vh.binding.layoutSex.setImageResource(
            DefaultAvatarProvider.getInstance()!!.getDefaultAvatarRes(data[position]!!.sex)
        )

        // A noTalking value of 1 shows the closed-mic icon; any other value shows the open one.
        if (data[position]!!.noTalking == 1) {
            vh.binding.ivMicState.setImageResource(com.garvolio.views.R.drawable.mua_room_botton_mic_state_close)
        } else
            vh.binding.ivMicState.setImageResource(com.garvolio.views.R.drawable.mua_room_botton_mic_state_open)
        // The position is captured at bind time, but the entry is read from data again when the
        // tap happens.
        vh.binding.ivMicState.setClickListener {
            listener?.onMicStateChanged(position, data[position])
        }
        vh.binding.tvDrop.setClickListener {
            listener?.onDrop(position, data[position])
        }
    }
}
