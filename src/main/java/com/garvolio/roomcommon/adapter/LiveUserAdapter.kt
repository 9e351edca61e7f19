/*
 * Shows up to three online room users as overlapping avatars. replaceUsers swaps the backing list
 * and refreshes every row, and getItemCount caps the count. Each bound row picks its stroke
 * background and Z translation from the companion arrays by position, so the first avatar gets
 * stroke 1 and sits highest. Taps on an avatar are debounced and forwarded to the click listener
 * with the user at that position.
 */
package com.garvolio.roomcommon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.callback.ValueConsumer
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemLiveUserBinding

class LiveUserAdapter : RecyclerView.Adapter<LiveUserAdapter.LiveUserViewHolder>() {

    var clickListener: ValueConsumer<MuaRoomUserBaseEntity>? = null

    var users: MutableList<MuaRoomUserBaseEntity>? = mutableListOf()

    /**
     * Recomputed on every getItemCount call, so it holds the last count RecyclerView asked for.
     */
    var visibleCount = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveUserViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemLiveUserBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_live_user,
            parent,
            false
        )
        return LiveUserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LiveUserViewHolder, position: Int) {
        holder.binding.bean = users!![position]
        // The lambda captures the position at bind time; a click listener must be set before any
        // tap, since onAudienceHeadClick dereferences it with !!.
        holder.binding.clAudienceHead.setDebouncedClickListener { onAudienceHeadClick(position, it) }

        // With three stroke drawables and at most three rows, every visible row gets a stroke; the
        // GONE branch is reached only if the cap and the array size differ.
        strokeResIds.run {
            if (size > position) {
                holder.binding.vAudienceAvarStroke.setBackgroundResource(strokeResIds[position])
                holder.binding.vAudienceAvarStroke.visibility = View.VISIBLE
            } else {
                holder.binding.vAudienceAvarStroke.visibility = View.GONE
            }
        }
        holder.binding.executePendingBindings()

        // Positions 0, 1 and 2 get 0, -1 and -2, so later avatars draw under earlier ones where
        // they overlap. The position stays within the three entries because getItemCount never
        // exceeds three.
        holder.binding.root.translationZ =
            strokeElevations[position]
    }

    fun setItemClickListener(listener: ValueConsumer<MuaRoomUserBaseEntity>?) {
        this.clickListener = listener
    }

    private fun onAudienceHeadClick(position: Int, item: View) =
        clickListener!!.accept(users!![position])

    fun replaceUsers(users: List<MuaRoomUserBaseEntity?>?) {
        // toList copies the incoming items first, so passing the adapter's own list from
        // getUserList is not emptied by the clear below before it is read. A null argument just
        // leaves the list empty.
        val newUsers = users?.toList()
        this.users!!.clear()
        if (newUsers != null) {
            @Suppress("UNCHECKED_CAST") this.users!!.addAll(newUsers as List<MuaRoomUserBaseEntity>)
        }
        notifyDataSetChanged()
    }

    fun getUserList(): MutableList<MuaRoomUserBaseEntity>? {
        return users
    }

    // At most three users are shown.
    override fun getItemCount(): Int {
        when {
            users == null -> {
                visibleCount = 0
            }
            // Example: 2 users give 2, while 5 users fall to the else branch and give 3.
            users!!.size in 0..3 -> {
                visibleCount = users!!.size
            }
            else -> {
                if (users!!.size > 3) visibleCount = 3
            }
        }
        return visibleCount
    }

    class LiveUserViewHolder(var binding: MuaItemLiveUserBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        val strokeResIds: IntArray = intArrayOf(
            R.drawable.mua_bg_live_online_user_stroke_1,
            R.drawable.mua_bg_live_online_user_stroke_2,
            R.drawable.mua_bg_live_online_user_stroke_3
        )
        val strokeElevations: FloatArray = floatArrayOf(
            0F, -1F, -2F
        )
    }
}
