/*
 * Lists the people who received a red packet, one row each, with an avatar, a user name and the
 * amount received. The avatar goes through GlideImageLoader.displayUrlSimple with avatarSource as
 * its first argument. The amount is a double formatted by StringUtils.doubleToString.
 */
package com.garvolio.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.roomboard.modelvo.MuaRedPacketRecRecordEntity
import com.garvolio.views.R
import com.garvolio.views.databinding.MuaItemRedPacketReceiveRecordBinding

class RedPacketRecordAdapter(context: Context?) :
    MuaBaseAdapter<MuaRedPacketRecRecordEntity>(context) {

    /**
     * Passed unchanged as the image loader's first argument on every bind. Rows bound while it is
     * still null receive null.
     */
    var avatarSource: Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_red_packet_receive_record, parent, false
        )
        // This cast depends on the layout generating MuaItemReceiveRecordBinding's class,
        // MuaItemRedPacketReceiveRecordBinding; any other binding throws ClassCastException.
        return RecordViewHolder(binding as MuaItemRedPacketReceiveRecordBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as RecordViewHolder
        // Runs any pending binding expressions now, before the views are set directly below.
        holder.binding.executePendingBindings()
        GlideImageLoader.displayUrlSimple(avatarSource, data[position].avatar, holder.binding.ivAvatar)
        holder.binding.tvName.text = data[position].userName
        holder.binding.tvAmount.text = StringUtils.doubleToString(data[position].myReceivedValue)
    }


    inner class RecordViewHolder(var binding: MuaItemRedPacketReceiveRecordBinding) : RecyclerView.ViewHolder(binding.root)


}
