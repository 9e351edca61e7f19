/*
 * Renders each reply to an emoji as a row with avatar, name, sex icon and age. The host set
 * through setHost is passed to GlideImageLoader on every avatar load, and stays null until setHost
 * is called. Rows read their item from getData() by position.
 */
package com.garvolio.radio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.radio.R
import com.garvolio.radio.databinding.MuaItemReplyDetailBinding
import com.garvolio.radio.entity.MuaAppUserReplyVo

class ReplyAdapter(context: Context?) : MuaBaseAdapter<MuaAppUserReplyVo>(context) {

    inner class ReplyViewHolder(val binding: MuaItemReplyDetailBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Untyped and only passed on to the image loader.
     */
    private var host : Any? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemReplyDetailBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_reply_detail,
            parent,
            false
        )
        return ReplyViewHolder(binding)
    }

    fun setHost(host:Any?){
        this.host = host
    }

    fun getHost() = host

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ReplyViewHolder
        val binding = viewHolder.binding
        binding.executePendingBindings()
        // Indexes getData() directly instead of calling getItem, as EmojiAdapter does.
        val vo = getData()[position]
        // The avatar is loaded through host, and both fallback images passed to the loader are the
        // launcher icon.
        if (vo != null) {
            // 头像
            GlideImageLoader.displayUrlSizedNoFade(host,vo.avatar,binding.ivAvatar,com.garvolio.framework.R.mipmap.ic_launcher,com.garvolio.framework.R.mipmap.ic_launcher)

            // 昵称
            binding.tvName.text = vo.name

            // 性别
            val sexRes = if (vo.sex == 1) com.garvolio.views.R.drawable.mua_icon_boy else com.garvolio.views.R.drawable.mua_icon_girl
            // A sex value of 1 shows the boy icon; any other value, such as 0 or 2, shows the girl
            // icon. Age is then filled into the user_info_age string resource.
            binding.ivSex.setImageResource(sexRes)

            // 年龄
            binding.tvAge.text = String.format(StringUtils.getStringRes(
                com.garvolio.resource.R.string.user_info_age), vo.age)
        }
    }

}
