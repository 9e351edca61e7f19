/*
 * Adapter for the microphone entries shown inside each room row; it binds each MuaMicrophoneVo to
 * its row as bean, and RoomListAdapter fills it through replaceMicrophones.
 */
package com.garvolio.aimainpage.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.garvolio.aimainpage.R
import com.garvolio.aimainpage.databinding.MuaItemSearchMicUserBinding
import com.garvolio.bussearch.MuaMicrophoneVo
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity

class MicUserAdapter : RecyclerView.Adapter<MicUserAdapter.MicUserViewHolder>() {

    /**
     * Starts empty, but setMicrophones can make it null or the caller's own list; the !! accesses
     * below then throw on null.
     */
    private var microphones: MutableList<MuaMicrophoneVo>? = ArrayList()
    private var listener: MicUserListeners.OnMicUserClickListener<MuaRoomUserBaseEntity>? = null

    fun setListener(listener: MicUserListeners.OnMicUserClickListener<MuaRoomUserBaseEntity>?) {
        this.listener = listener
    }

    fun getMicrophones(): MutableList<MuaMicrophoneVo>? = microphones

    fun getListener(): MicUserListeners.OnMicUserClickListener<MuaRoomUserBaseEntity>? = listener

    fun getMicrophoneList(): List<MuaMicrophoneVo>? = microphones

    /**
     * Clears and refills the held list in place, so a null argument leaves it empty, then redraws
     * every row.
     */
    fun replaceMicrophones(list: List<MuaMicrophoneVo>?) {
        microphones!!.clear()
        list?.let { microphones!!.addAll(it) }
        notifyDataSetChanged()
    }

    fun setMicrophones(list: MutableList<MuaMicrophoneVo>?) {
        // Stores the reference without notifying, so rows change only at the next refresh.
        microphones = list
    }

    fun setOnItemClickListener(listener: MicUserListeners.OnMicUserClickListener<MuaRoomUserBaseEntity>?) {
        this.listener = listener
    }

    class MicUserViewHolder(var binding: MuaItemSearchMicUserBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MicUserViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemSearchMicUserBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_search_mic_user,
            parent,
            false
        )
        return MicUserViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: MicUserViewHolder, position: Int) {
        holder.binding.executePendingBindings()
        // The item at this position becomes the binding's bean, which the layout reads.
        holder.binding.bean = microphones!![position]
    }

    override fun getItemCount(): Int = microphones!!.size
}
