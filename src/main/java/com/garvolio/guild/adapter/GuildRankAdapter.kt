/*
 * Shows the guild ranking list, where the first three rows get a medal icon and a special
 * background and every later row shows its rank number. Empty data is shown as one placeholder
 * row, as in the member adapter. Only two view types exist: the empty type and one rank type used
 * for every row while there is data. onBindViewHolder styles each row by its adapter position,
 * then fills in the name, a formatted ID line and the cover image. Taps on the row go to
 * itemClickListener with the position and the item.
 */
package com.garvolio.guild.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.guild.databinding.MuaItemGuildHallRankBinding
import com.garvolio.guild.entity.MuaGuildRankListVo
import com.garvolio.views.R

class GuildRankAdapter(context: Context?) : MuaBaseAdapter<MuaGuildRankListVo>(context) {
    /**
     * Two type ids: 0 makes onCreateViewHolder inflate the placeholder, and any other value makes
     * it inflate the rank layout.
     */
    private var emptyViewType = 0
    private val rankViewType = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == emptyViewType) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.mua_layout_empty_holder,
                parent,
                false
            )
            // This holder has no binding, so onBindViewHolder sends it to the last branch.
            object : RecyclerView.ViewHolder(view) {}
        } else {
            val binding = DataBindingUtil.inflate<MuaItemGuildHallRankBinding>(
                LayoutInflater.from(parent.context),
                com.garvolio.guild.R.layout.mua_item_guild_hall_rank,
                parent,
                false
            )
            RankViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RankViewHolder) {
            // Flushes pending data-binding updates before the views are set directly.
            holder.binding.executePendingBindings()

            val mdsGuildRankListResultVo = data[position]

            // The top three positions get a medal icon and background, the rest show their rank number
            when (position) {
                // Medal choice comes from the adapter position, not the item's rank field, so the
                // data must already be sorted. Each branch sets both views' visibility and the
                // background, because holders are reused: if one were left out, a row at position
                // 5 could keep a medal from when it showed position 0.
                0 -> {
                    holder.binding.ivRankRank.visibility = View.VISIBLE
                    holder.binding.tvRankNo.visibility = View.GONE
                    holder.binding.ivRankRank.setImageResource(com.garvolio.guild.R.drawable.mua_icon_rank_first)
                    holder.binding.muaItemGuildHallRankRoot.setBackgroundResource(com.garvolio.guild.R.drawable.mua_bg_rank_first)
                }
                1 -> {
                    holder.binding.ivRankRank.visibility = View.VISIBLE
                    holder.binding.tvRankNo.visibility = View.GONE
                    holder.binding.ivRankRank.setImageResource(com.garvolio.guild.R.drawable.mua_icon_rank_second)
                    holder.binding.muaItemGuildHallRankRoot.setBackgroundResource(com.garvolio.guild.R.drawable.mua_bg_rank_second)
                }
                2 -> {
                    holder.binding.ivRankRank.visibility = View.VISIBLE
                    holder.binding.tvRankNo.visibility = View.GONE
                    holder.binding.ivRankRank.setImageResource(com.garvolio.guild.R.drawable.mua_icon_rank_third)
                    holder.binding.muaItemGuildHallRankRoot.setBackgroundResource(com.garvolio.guild.R.drawable.mua_bg_rank_third)
                }
                else -> {
                    // From position 3 on, the medal image is hidden and the item's own rank value
                    // is shown as text with the plain background.
                    holder.binding.ivRankRank.visibility = View.GONE
                    holder.binding.tvRankNo.visibility = View.VISIBLE
                    holder.binding.tvRankNo.text = mdsGuildRankListResultVo.rank.toString()
                    holder.binding.muaItemGuildHallRankRoot.setBackgroundResource(com.garvolio.guild.R.drawable.mua_bg_rank_normal)
                }
            }

            holder.binding.tvRankName.text = mdsGuildRankListResultVo.name
            // The string resource gives the format pattern and guildId fills in its placeholder,
            // so the pattern must take guildId's type.
            holder.binding.tvRankDesc.text = String.format(
                StringUtils.getStringRes(com.garvolio.resource.R.string.guild_room_id_desc),
                mdsGuildRankListResultVo.guildId
            )
            // Only one fallback resource follows the target view here, unlike the two in the
            // member adapter.
            GlideImageLoader.displayUrlWithOptions(
                context,
                mdsGuildRankListResultVo.iconUrl,
                holder.binding.ivRankCover,
                com.garvolio.framework.R.mipmap.ic_launcher
            )

            // The handler is set again on each bind so a recycled row reports its current item; it
            // passes the position from bind time.
            holder.binding.muaItemGuildHallRankRoot.setDebouncedClickListener {
                this.itemClickListener!!.onItemClick(position, mdsGuildRankListResultVo)
            }
        } else {
            // The placeholder row is only made visible.
            holder.itemView.visibility = View.VISIBLE
        }
    }

    override fun getItemViewType(position: Int): Int {
        // While there is data, every row shares one type; the top-three styling is done in
        // onBindViewHolder, not through separate layouts.
        return if (data.isEmpty()) emptyViewType else rankViewType
    }

    override fun getItemCount(): Int {
        // An empty list still shows one placeholder row
        return if (data.isEmpty()) {
            // For example, 0 entries give 1 placeholder row and 12 entries give 12 rows.
            1
        } else {
            data.size
        }
    }

    inner class RankViewHolder(val binding: MuaItemGuildHallRankBinding) :
        RecyclerView.ViewHolder(binding.root)
}
