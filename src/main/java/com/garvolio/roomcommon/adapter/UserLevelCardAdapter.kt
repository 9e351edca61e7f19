/*
 * Shows user level resources as small labels, each either a static image or an SVGA animation.
 * Every row has two views, and binding makes one visible according to the resource type, starting
 * or stopping the animation view as it goes. An optional fixed item height, set before holders are
 * created, is written into both views' layout params when each holder is built.
 */
package com.garvolio.roomcommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemUserCardSmallBinding
import com.garvolio.usercenter.modelvo.MuaAppUserLevelResourceVo

class UserLevelCardAdapter(context: Context) :
    MuaBaseAdapter<MuaAppUserLevelResourceVo>(context) {
    /**
     * -1 means no fixed height; only values above zero are applied.
     */
    private var itemHeight = -1

    fun getItemHeight(): Int {
        return itemHeight
    }

    fun setItemHeight(itemHeight: Int) {
        this.itemHeight = itemHeight
    }

    private var requestContext: Any? = null

    fun getRequestContext(): Any? {
        return requestContext
    }

    fun setRequestContext(context: Any?) {
        requestContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemUserCardSmallBinding>(
            LayoutInflater.from(
                parent.context
            ), R.layout.mua_item_user_card_small, parent, false
        )
        return UserLevelCardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as UserLevelCardViewHolder
        holder.binding.executePendingBindings()
        val vo = data[position]
        // Resource type 3 is an SVGA animation, type 1 a static image.
        if (3 == vo.resourceType) {
            // Hides the static image and plays the URL in the animation view; with no URL the
            // animation view is stopped instead, so a recycled row does not keep playing an old
            // resource.
            holder.binding.ivSmallLabel.visibility = View.GONE
            holder.binding.sivSmallLabel.visibility = View.VISIBLE
            vo.resourceUrl?.let {
                holder.binding.sivSmallLabel.startPlay(it)
            }
            if (vo.resourceUrl == null) {
                holder.binding.sivSmallLabel.stopPlay(true)
            }
        } else if (1 == vo.resourceType) {
            holder.binding.ivSmallLabel.visibility = View.VISIBLE
            holder.binding.sivSmallLabel.visibility = View.GONE
            // Stops any animation left from a previous bind of this holder before the image is
            // shown. Types other than 1 and 3 change neither view, so such a row keeps whatever it
            // last showed.
            holder.binding.sivSmallLabel.stopPlay(true)
            GlideImageLoader.displayUrlPlain(
                requestContext,
                vo.resourceUrl,
                holder.binding.ivSmallLabel
            )
        }
    }

    inner class UserLevelCardViewHolder(val binding: MuaItemUserCardSmallBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // UInt.MIN_VALUE.toInt() is 0, so this reads itemHeight > 0; the default -1 leaves the
            // layout's heights untouched. Heights are applied only here, so calling setItemHeight
            // after holders exist does not resize them.
            if (itemHeight > UInt.MIN_VALUE.toInt()) {
                binding.ivSmallLabel.layoutParams.height = itemHeight
                binding.sivSmallLabel.layoutParams.height = itemHeight
            }
        }
    }
}
