/*
 * Lists recommended users, where every row's root view is a MuaRecommendUserItemView inflated from
 * the recommend-user layout. On bind, the holder pushes the adapter's shared tag, the position and
 * the entity into that view and asks it to bind. It then attaches the adapter's action listener.
 * Tag and listener are read from the adapter at each bind, so a new value reaches rows as they are
 * rebound.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.userinfo.R
import com.garvolio.userinfo.view.MuaRecommendUserItemView
import com.garvolio.useronline.entity.MuaUserOnlineGoodDynamicEntity

class RecommendUserPageAdapter(context: Context) :
    MuaBaseAdapter<MuaUserOnlineGoodDynamicEntity>(context) {
    private val logTag = "MuaRecommendUserPageAdapter2"

    var context: Context

    /**
     * Handed to each item view as its glideWith value on every bind.
     */
    var tag: Any? = null

    var listener: MuaRecommendUserItemView.OnItemActionListener? = null

    init {
        this.context = context
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecommendUserViewHolder(inflate2(R.layout.mua_item_recommend_user, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RecommendUserViewHolder).bindPosition(position, getItem(position), this)
    }

    class RecommendUserViewHolder(itemView: View) :
        BaseViewHolder2<MuaUserOnlineGoodDynamicEntity, RecommendUserPageAdapter>(itemView) {

        /**
         * The cast requires the inflated layout's root to be a MuaRecommendUserItemView; any other
         * root throws ClassCastException when the holder is created.
         */
        private val recommendView: MuaRecommendUserItemView? =
            itemView as MuaRecommendUserItemView

        override fun bindPosition(
            position: Int,
            entity: MuaUserOnlineGoodDynamicEntity?,
            adapter: RecommendUserPageAdapter
        ) {
            super.bindPosition(position, entity, adapter)
            recommendView?.glideWith = adapter.tag
            recommendView?.position = position
            recommendView?.userEntity = entity
            recommendView?.bindView()
            // The listener is set after bindView, so anything bindView triggers at once still sees
            // the listener left from this recycled view's previous binding.
            recommendView?.listener = adapter.listener
        }
    }
}
