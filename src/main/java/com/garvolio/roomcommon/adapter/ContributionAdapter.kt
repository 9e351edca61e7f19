/*
 * Fills a list of contribution rows from the entries held by MuaBaseAdapter. Each row shows a
 * username, a formatted delta, an avatar, an age line and a sex icon. The avatar is loaded through
 * GlideImageLoader with imageHost, which is passed as-is on every bind, so a value set before rows
 * bind applies to them. Tapping the avatar sends the row position and its entry to the base
 * class's itemClickListener.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemCurrentContributionBinding
import com.garvolio.useropera.model.MuaContributionEntity
import com.garvolio.views.utils.DefaultAvatarProvider

class ContributionAdapter(context: Context?) : MuaBaseAdapter<MuaContributionEntity>(context) {
    /**
     * Public and nullable, with no setter logic; it is read fresh on each bind and handed to the
     * image loader.
     */
    var imageHost:Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemCurrentContributionBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_current_contribution,
            parent,
            false
        )
        // The !! throws if inflation returned no binding.
        return ContributionHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contributionHolder = holder as ContributionHolder
        // Pending binding expressions are flushed first, so the fields set by hand below are
        // written after them.
        contributionHolder.binding.executePendingBindings()
        contributionHolder.binding.tvLinkName.text = data[position]!!.username
        contributionHolder.binding.tvBalance.text =
            StringUtils.doubleToString(data[position]!!.delta)
        // The same launcher icon is passed for both fallback images.
        GlideImageLoader.displayBitmapFull(
            imageHost, data[position]!!.avatar,
            contributionHolder.binding.ivLinkHeadAvar, com.garvolio.framework.R.mipmap.ic_launcher,
            com.garvolio.framework.R.mipmap.ic_launcher
        )
        // The age is filled into a format string resource, and a null age is shown as 10.
        contributionHolder.binding.tvAge.text = String.format(
            context.getString(com.garvolio.resource.R.string.room_online_dialog_age), 
            data[position]?.age ?: 10
        )
        // The sex value is mapped to a drawable by the DefaultAvatarProvider singleton, and the !!
        // throws if that instance is null.
        contributionHolder.binding.layoutSex.setImageResource(DefaultAvatarProvider.getInstance()!!.getDefaultAvatarRes(data[position]!!.sex) )
                // Only the avatar is clickable, and the position is the one captured when this row
                // was bound.
                ViewUtils.setDebouncedClickListener(contributionHolder.binding.ivLinkHeadAvar) {
            itemClickListener?.onItemClick(position, data[position])
        }
    }

    inner class ContributionHolder(var binding: MuaItemCurrentContributionBinding) :
        RecyclerView.ViewHolder(binding.root)

}
