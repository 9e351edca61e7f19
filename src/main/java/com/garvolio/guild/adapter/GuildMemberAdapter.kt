/*
 * Shows guild members in a list, with one layout for the president row, another for every other
 * member, and a single placeholder row when there is no data. While data is empty, getItemCount
 * reports one row and getItemViewType returns the empty type, so onCreateViewHolder inflates the
 * placeholder. Otherwise each member's type comes from isPresident(). onBindViewHolder picks its
 * branch by holder class, not by view type. It fills in the avatar, name, role name and ID, then
 * sends taps to itemClickListener with the position and the member.
 */
package com.garvolio.guild.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.guild.GuildRoleNames
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.guild.databinding.MuaItemNormalMemberBinding
import com.garvolio.guild.databinding.MuaItemPresidentMemberBinding
import com.garvolio.guild.entity.MuaRoomMemberVo
import com.garvolio.views.R

class GuildMemberAdapter(context: Context?) : MuaBaseAdapter<MuaRoomMemberVo>(context) {
    private val TAG = "MuaGuildMemberAdapter"
    /**
     * The three type ids only need to differ from each other: onCreateViewHolder compares viewType
     * against 0 and 1, and any other value falls through to the normal-member layout.
     */
    private var emptyViewType = 0
    private val presidentViewType = 1
    private val normalViewType = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The placeholder holder is an anonymous ViewHolder with no binding, so onBindViewHolder
        // matches neither typed check and reaches its last branch for it.
        return if (viewType == emptyViewType) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.mua_layout_empty_holder,
                parent,
                false
            )
            object : RecyclerView.ViewHolder(view) {}
        } else if (viewType == presidentViewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the typed
            // binding lets the holder reach each view as a field.
            val binding = DataBindingUtil.inflate<MuaItemPresidentMemberBinding>(
                LayoutInflater.from(parent.context),
                com.garvolio.guild.R.layout.mua_item_president_member,
                parent,
                false
            )
            PresidentMemberViewHolder(binding)
        } else {
            val binding = DataBindingUtil.inflate<MuaItemNormalMemberBinding>(
                LayoutInflater.from(parent.context),
                com.garvolio.guild.R.layout.mua_item_normal_member,
                parent,
                false
            )
            NormalMemberViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PresidentMemberViewHolder) {
            // Flushes any pending data-binding work right away, before the fields below are set by
            // hand.
            holder.binding.executePendingBindings()
            val memberVo = data[position]

            // Loads the avatar URL into the image view, passing the launcher icon for both
            // trailing image arguments.
            GlideImageLoader.displayUrlWithOptions(
                context,
                memberVo.avatar,
                holder.binding.ivGuildMemberAvatar,
                com.garvolio.framework.R.mipmap.ic_launcher,
                com.garvolio.framework.R.mipmap.ic_launcher
            )
            holder.binding.tvGuildUserName.text = memberVo.userName
            // The displayed role text is looked up from the member's role value, not taken from
            // the item directly.
            holder.binding.tvGuildMemberRole.text = GuildRoleNames.INSTANCE.getRoleName(memberVo.role)

            // A userId of 1024, for example, shows as "ID 1024".
            holder.binding.tvGuildUserId.text = "ID ${memberVo.userId}"

            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows; the position it passes is the one from bind time.
            holder.binding.root.setDebouncedClickListener {
                this.itemClickListener?.onItemClick(position, memberVo)
            }
        } else if (holder is NormalMemberViewHolder) {
            holder.binding.executePendingBindings()
            val memberVo = data[position]
            GlideImageLoader.displayUrlWithOptions(
                context,
                memberVo.avatar,
                holder.binding.ivGuildMemberAvatar,
                com.garvolio.framework.R.mipmap.ic_launcher,
                com.garvolio.framework.R.mipmap.ic_launcher
            )
            holder.binding.tvGuildUserName.text = memberVo.userName
            holder.binding.tvGuildMemberRole.text = GuildRoleNames.INSTANCE.getRoleName(memberVo.role)
            holder.binding.tvGuildUserId.text = "ID ${memberVo.userId}"

            holder.binding.root.setDebouncedClickListener {
                this.itemClickListener?.onItemClick(position, memberVo)
            }
        } else {
            // The placeholder only needs to be shown; it has no data to bind.
            holder.itemView.visibility = View.VISIBLE
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With empty data getItemCount still reports one row, so position 0 arrives here;
        // returning early keeps data[position] from indexing an empty list.
        if (data.isEmpty()) return emptyViewType
        val memberVo = data[position]
        // For example, data [president, member, member] gives types 1, 2, 2.
        return if (memberVo.isPresident()) {
            presidentViewType
        } else {
            normalViewType
        }
    }

    override fun getItemCount(): Int {
        // An empty list still shows one placeholder row
        return if (data.isEmpty()) {
            // For example, 0 members give 1 row and 5 members give 5 rows.
            1
        } else {
            data.size
        }
    }

    /**
     * Keeps the binding so onBindViewHolder can set the row's views without looking them up.
     */
    inner class NormalMemberViewHolder(val binding: MuaItemNormalMemberBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class PresidentMemberViewHolder(val binding: MuaItemPresidentMemberBinding) :
        RecyclerView.ViewHolder(binding.root)
}
