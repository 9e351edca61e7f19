/*
 * Backs a RecyclerView of recent chats and draws each row's avatar and user name from the
 * message's chatUgidExtraInfo. If that info is missing, or its avatar is empty, the launcher icon
 * stands in as the avatar. Errors while reading or loading are logged under logTag rather than
 * passed on. Each row's click listener is set whether or not binding succeeded.
 */
package com.belnorel.torrotia.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.belnorel.torrotia.R
import com.belnorel.torrotia.databinding.MuaItemRecentchatBinding

class RecentChatAdapter(
    context: Context?
) : MuaBaseAdapter<MuaImMessage> (
    context
) {

    /**
     * Tag used for logging errors that are caught in onBindViewHolder.
     */
    private val logTag = "MuaRecentChatAdapter"

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemRecentchatBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_recentchat,
            parent, false
        )
        return RecentChatHolder(
            binding!!
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder as RecentChatHolder
        holder.binding.executePendingBindings()
        val item = getData()[position]
        // A null item skips all view updates, but the click listener below is still attached and
        // reports null.
        item?.let { itemData ->
            val extraInfo = itemData.chatUgidExtraInfo ?: run {
                GlideImageLoader.displayResourceFull(
                    context,
                    com.garvolio.framework.R.mipmap.ic_launcher,
                    holder.binding.rivMyAvatar
                )
                holder.binding.tvUserName?.text = ""
                return@let
            }
            // Any exception from reading the fields or loading the image is only logged. The row
            // then keeps whatever the recycled view last showed for the fields not yet set.
            try {
                val name = extraInfo?.getString("name") ?: ""
                val avatar = extraInfo?.getString("avatar") ?: ""
                if (!TextUtils.isEmpty(avatar)) {
                    // The launcher icon is passed for both of the drawable arguments.
                    GlideImageLoader.displayUrlWithOptions(
                        context,
                        avatar,
                        holder.binding.rivMyAvatar,
                        com.garvolio.framework.R.mipmap.ic_launcher,
                        com.garvolio.framework.R.mipmap.ic_launcher
                    )
                } else {
                    GlideImageLoader.displayResourceFull(
                        context,
                        com.garvolio.framework.R.mipmap.ic_launcher,
                        holder.binding.rivMyAvatar
                    )
                }
                // An empty name is written as "" so that a recycled row does not keep the previous
                // user's name.
                holder.binding.tvUserName?.text = if (!TextUtils.isEmpty(name)) name else ""
            } catch (e: Exception) {
                LogUtil.logErrorTagged(logTag, e.message)
            }

        }
        holder.binding.clRecentChatRoot.setDebouncedClickListener {
            itemClickListener?.onItemClick(position, item)
        }
    }

    inner class RecentChatHolder(val binding: MuaItemRecentchatBinding)
        : RecyclerView.ViewHolder(
        binding.root
    )
}
