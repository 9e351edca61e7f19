/*
 * Shows a list of cross-room mic invitations as rows. Each row has the user name, the room title,
 * a room cover and one of five state views chosen by the item's status code. Taps on the pending
 * accept and reject views go to the listener set through setOnCrossReceiveInviteClickListener,
 * with the row position and item from the latest bind.
 */
package com.garvolio.room.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.crossroom.bean.MuaCrossMic
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.view.gone
import com.garvolio.framework.view.visible
import com.garvolio.room.R
import com.garvolio.room.databinding.MuaItemCrossReceiveInviteBinding

class CrossReceiveInviteAdapter(context: Context?) : MuaBaseAdapter<MuaCrossMic?>(context) {

    private val logTag :String = "MuaCrossReceiveInviteAdapter"
    /**
     * Stays null until a listener is registered, and taps made before then are dropped by the safe
     * calls.
     */
    private var listener: CrossReceiveInviteListener? = null

    fun setOnCrossReceiveInviteClickListener(listener: CrossReceiveInviteListener) {
        this.listener = listener
    }

    interface CrossReceiveInviteListener {
        fun onAccept(position: Int, mic: MuaCrossMic)
        fun onReject(position: Int, mic: MuaCrossMic)
    }

    private var crossLinkType = 0
    fun setCrossLinkType(type: Int) {
        AppLogger.logInfo(logTag,"initType: crossLinkType = $type")
        crossLinkType = type
    }

    inner class InviteViewHolder(var binding: MuaItemCrossReceiveInviteBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemCrossReceiveInviteBinding>(
            LayoutInflater.from(parent.context), R.layout.mua_item_cross_receive_invite, parent, false
        )
        /**
         * DataBindingUtil.inflate returns a nullable binding to Kotlin, so the !! throws if the
         * layout does not produce this binding class.
         */
        return InviteViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as InviteViewHolder
        val binding = vh.binding
        binding.executePendingBindings()

        // The list type allows null entries, and such a row returns early, so a recycled holder
        // keeps the texts, cover and state views of whatever it showed before.
        val data = data[position] ?: return
        binding.tvName.text = data.userName
        binding.tvDesc.text = data.roomTitle
        val roomImg = data.roomImg
        // A null cover URL becomes an empty string so the loader gets a non-null argument, and the
        // launcher mipmap is passed for both drawable arguments.
        GlideImageLoader.displayUrlWebp(
            context, roomImg ?: "",
            binding.ivRoomCover, com.garvolio.framework.R.mipmap.ic_launcher, com.garvolio.framework.R.mipmap.ic_launcher
        )

        // Each known status leaves exactly one state group visible. For example, status 11 hides
        // the pending pair, rejected and expired views and shows only tvLinkStateAccepted, while
        // status 22 shows only tvLinkStateRejected.
        when (data.status) {
            -1 -> {
                /**
                 * 请求过期
                 */
                binding.tvLinkStatePendingAccept.gone()
                binding.tvLinkStatePendingReject.gone()
                binding.tvLinkStateAccepted.gone()
                binding.tvLinkStateRejected.gone()
                binding.tvLinkStateExpired.visible()
            }
            // Statuses 1 and 2 are handled the same way, and they are the only cases that show the
            // accept and reject views together.
            1 -> {
                binding.tvLinkStatePendingAccept.visible()
                binding.tvLinkStatePendingReject.visible()
                binding.tvLinkStateAccepted.gone()
                binding.tvLinkStateRejected.gone()
                binding.tvLinkStateExpired.gone()
            }

            2 -> {
                binding.tvLinkStatePendingAccept.visible()
                binding.tvLinkStatePendingReject.visible()
                binding.tvLinkStateAccepted.gone()
                binding.tvLinkStateRejected.gone()
                binding.tvLinkStateExpired.gone()
            }
            /**
             * 同意上麦
             */
            3, 11, 21 -> {
                binding.tvLinkStatePendingAccept.gone()
                binding.tvLinkStatePendingReject.gone()
                binding.tvLinkStateAccepted.visible()
                binding.tvLinkStateRejected.gone()
                binding.tvLinkStateExpired.gone()
            }
            /**
             * 拒绝上麦
             */
            12, 22 -> {
                binding.tvLinkStatePendingAccept.gone()
                binding.tvLinkStatePendingReject.gone()
                binding.tvLinkStateAccepted.gone()
                binding.tvLinkStateRejected.visible()
                binding.tvLinkStateExpired.gone()
            }

            else -> {
                // Unknown codes are logged and all five views are hidden, so a recycled row shows
                // no state left from an earlier item.
                AppLogger.logError(logTag, "onBindViewHolder: Unknown status ${data.status}")
                binding.tvLinkStatePendingAccept.gone()
                binding.tvLinkStatePendingReject.gone()
                binding.tvLinkStateAccepted.gone()
                binding.tvLinkStateRejected.gone()
                binding.tvLinkStateExpired.gone()
            }
        }

        // Both click listeners are set again on every bind, whatever the status. Views hidden with
        // gone cannot be tapped, so in practice the callbacks only fire for statuses 1 and 2.
        binding.tvLinkStatePendingAccept.setClickListener {
            listener?.onAccept(position, data)
        }

        binding.tvLinkStatePendingReject.setClickListener {
            listener?.onReject(position, data)
        }

    }

}
