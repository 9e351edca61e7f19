/*
 * Binds user search results from MuaBaseAdapter's data into rows showing an avatar, the user name
 * and a displayed ID, and opens that user's profile through UserRouter when a row is tapped.
 */
package com.garvolio.aimainpage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.garvolio.aimainpage.R
import com.garvolio.aimainpage.databinding.MuaItemSearchResultBinding
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.bussearch.MuaUserSearchEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.UserRouter

/**
 * 用户搜索结果适配
 *
 */


class UserSearchAdapter(context: Context) : MuaBaseAdapter<MuaUserSearchEntity>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            DataBindingUtil.inflate<MuaItemSearchResultBinding>(LayoutInflater.from(parent.context), R.layout.mua_item_search_result,parent,false)
        return UserViewHolder(binding)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val userHolder = holder as UserViewHolder
        userHolder.binding.executePendingBindings()

        var entity = data[position]
        // The launcher mipmap is passed for both image arguments that follow the target view.
        GlideImageLoader.displayUrlWithOptions(
            context, entity.headImg, userHolder.binding.rivUserAvar,
            com.garvolio.framework.R.mipmap.ic_launcher, com.garvolio.framework.R.mipmap.ic_launcher
        )
        userHolder.binding.tvUserName.text = entity.username
        // The displayed ID prefers goodnum and falls back to userId when goodnum is null or empty,
        // e.g. goodnum "" and userId 1001 show "ID 1001".
        var id = if (entity.goodnum.isNullOrEmpty()) entity.userId else entity.goodnum
        userHolder.binding.tvUserId.text = "ID $id"

        // Replaced on every bind so a recycled row opens the user it now shows.
        userHolder.binding.clItemSearchResult.setDebouncedClickListener {
            openUserProfile(entity)
        }
    }


    private fun openUserProfile(entity: MuaUserSearchEntity) {
        // Navigation always uses userId, even when the row displays goodnum.
        UserRouter.INSTANCE.openUserInfo(context, entity.userId)
    }

    inner class UserViewHolder(var binding: MuaItemSearchResultBinding) :
        RecyclerView.ViewHolder(binding.root)
}
