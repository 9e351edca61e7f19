/*
 * Lists relation types that can be offered to another user. Each row shows a background, a name, a
 * slogan, an optional couple-gift icon and an invite button. Invite taps go to the
 * OnRelationClickListener set through setOnRelationClickListener, not to the base adapter's item
 * listener. If no listener has been set, taps do nothing.
 */
package com.belnorel.torrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.BackgroundLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.userrelation.entity.TorroTiaConfigEntity
import com.belnorel.torrotia.R
import com.belnorel.torrotia.databinding.MuaItemRelationBinding

/**
 * 关系适配器
 */
class RelationAdapter(context: Context?) : MuaBaseAdapter<TorroTiaConfigEntity>(context) {

    private var listener: OnRelationClickListener? = null
    /**
     * Passed to GlideImageLoader when the gift icon is loaded.
     */
    var imageHost: Any? = null

    fun setOnRelationClickListener(listener: OnRelationClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemRelationBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_relation,
            parent,
            false
        )
        return RelationViewHolder(binding!!)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as RelationViewHolder
        viewHolder.binding.executePendingBindings()

        val bean = data[position]
        
        // 设置背景
        BackgroundLoader.loadBackgroundLarge(bean.bgImg, R.drawable.mua_bg_lover, viewHolder.binding.llImRelationInvite, true)
        
        // 设置名称
        viewHolder.binding.tvRelationName.text = bean.name
        
        // 设置描述
        viewHolder.binding.tvRelationDesc.text = bean.slogan
        
        // 设置头像
        if (bean.coupleGift == null) GlideImageLoader.clear(viewHolder.binding.ivImRelationAvatar)
        // With no coupleGift the icon view was just cleared, so a reused view does not keep
        // another entry's picture. Otherwise the gift's icon is loaded into it using imageHost.
        bean.coupleGift?.let { coupleGift ->
            GlideImageLoader.displayUrlPlain(imageHost, coupleGift.giftIcon, viewHolder.binding.ivImRelationAvatar)
        }
        
        // 设置邀请按钮点击事件
        viewHolder.binding.tvRelationInvite.setDebouncedClickListener {
            // The whole entity of the bound row goes to the listener.
            listener?.onInvite(bean!!)
        }
    }

    /**
     * Receives the entity whose invite button was tapped.
     */
    interface OnRelationClickListener {
        fun onInvite(bean: TorroTiaConfigEntity)
    }

    inner class RelationViewHolder(val binding: MuaItemRelationBinding) : RecyclerView.ViewHolder(binding.root)
}
