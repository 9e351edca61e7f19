/*
 * Binds a list of user level resources to large label items in a RecyclerView, each shown either
 * as a static image or as an animation played in a second view. Sizing comes from itemHeight,
 * applied once when a holder is created. Images are loaded through GlideImageLoader with
 * imageContext.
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
import com.garvolio.framework.utils.AppLogger
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.databinding.MuaItemUserCardBigBinding
import com.garvolio.usercenter.modelvo.MuaAppUserLevelResourceVo

/**
 * 用户名片大标签适配
 */
class UserInfoBigLabelAdapter(context: Context) :
    MuaBaseAdapter<MuaAppUserLevelResourceVo>(context) {
    private val TAG = "MuaUserInfoBigLabelAdapter"
    var imageContext: Any? = null
    /**
     * A value of -1 keeps the layout's heights. A positive value must be set before holders are
     * created, since only the holder's init reads it.
     */
    var itemHeight = -1

    inner class BigLabelViewHolder(val binding: MuaItemUserCardBigBinding) :
        RecyclerView.ViewHolder(
            binding.getRoot()
        ) {
        init {
            if (itemHeight > 0) {
                binding.ivBigLabel.getLayoutParams().height = itemHeight
                binding.sivBigLabel.getLayoutParams().height = itemHeight
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val binding: MuaItemUserCardBigBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.mua_item_user_card_big,
            parent, false
        )
        return BigLabelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewBinder = holder as BigLabelViewHolder
        viewBinder.binding.executePendingBindings()
        val vo = data[i]
        AppLogger.logDebug(TAG, "resourceUrl: " + vo.resourceUrl)
        // resourceType 3 plays through sivBigLabel, and 1 shows a static image. Any other type
        // changes nothing, so a recycled holder keeps its previous content.
        if (3 == vo.resourceType) {
            viewBinder.binding.ivBigLabel.setVisibility(View.GONE)
            viewBinder.binding.sivBigLabel.setVisibility(View.VISIBLE)
            val resourceUrl: String? = vo.resourceUrl
            // A null URL leaves sivBigLabel visible but not started.
            if (null != resourceUrl) {
                viewBinder.binding.sivBigLabel.startPlay(resourceUrl)
            }
        } else if (1 == vo.resourceType) {
            viewBinder.binding.ivBigLabel.setVisibility(View.VISIBLE)
            viewBinder.binding.sivBigLabel.setVisibility(View.GONE)
            // Stops any playback a recycled holder was left with before it switches to the static
            // image.
            viewBinder.binding.sivBigLabel.stopPlay(true)
            GlideImageLoader.displayUrlWithFlag(
                imageContext, vo.resourceUrl, viewBinder.binding.ivBigLabel
            )
        }
    }
}
