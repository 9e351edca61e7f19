/*
 * Lists couple-relation entries, where each row pairs the current user's avatar and name with the
 * partner in that entry. Call setCurrentUser before rows are bound; otherwise the user side gets a
 * null avatar URL and an empty name, and setting it later does not redraw rows already shown.
 * Entries without userInfo show an invite hint in place of a partner name and hide the days line.
 * Taps on a row go to itemClickListener with the row's position and entity.
 */
package com.belnorel.torrotia.adapter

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
import com.garvolio.userrelation.entity.TorroTiaBuildEntity
import com.garvolio.userrelation.entity.TorroTiaUser
import com.belnorel.torrotia.R
import com.belnorel.torrotia.databinding.MuaItemCpRelationBinding

class CpRelationAdapter(context: Context?) : MuaBaseAdapter<TorroTiaBuildEntity>(context) {
    private val TAG = "MuaCpRelationAdapter"

    /**
     * Passed as the first argument of every GlideImageLoader call in this adapter.
     */
    var imageHost: Any? = null
    private var currentUser: TorroTiaUser? = null

    fun setCurrentUser(currentUser: TorroTiaUser) {
        this.currentUser = currentUser
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemCpRelationBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_cp_relation,
            parent,
            false
        )
        return CpViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CpViewHolder
        viewHolder.binding.executePendingBindings()

        val bean = data[position]
        
        // 设置我的头像和昵称
        GlideImageLoader.displayUrlPlain(imageHost, currentUser?.avatar, viewHolder.binding.ivAvatar)
        viewHolder.binding.tvMyName.text = currentUser?.name ?: ""

        // 处理对方头像和名称
        GlideImageLoader.displayUrlPlain(imageHost, bean.userInfo?.avatar, viewHolder.binding.ivAvatarTarget)
        // A missing partner falls back to the invite hint string rather than an empty name.
        viewHolder.binding.tvTargetName.text = bean.userInfo?.name ?: StringUtils.getStringRes(com.garvolio.resource.R.string.relation_cp_invite_hint)


        // When a partner exists, relationDays is put into the build-time format string, so 12
        // becomes "12" in the template. Otherwise the line is hidden. Both branches set
        // visibility, so a reused view never keeps the previous row's state.
        bean.userInfo?.let {
            viewHolder.binding.tvCpBuildTime.text = String.format(
                StringUtils.getStringRes(com.garvolio.resource.R.string.relation_cp_build_time),
                bean.relationDays.toString()
            )
            viewHolder.binding.tvCpBuildTime.visibility = View.VISIBLE
        } ?: run {
            viewHolder.binding.tvCpBuildTime.visibility = View.GONE
        }

        // 点击事件
        viewHolder.binding.clCpRoot.setDebouncedClickListener {
            // The position passed here is the one captured when the row was bound.
            itemClickListener?.onItemClick(position, bean)
        }
    }

    inner class CpViewHolder(val binding: MuaItemCpRelationBinding) : RecyclerView.ViewHolder(binding.root)
}
