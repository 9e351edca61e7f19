/*
 * Binds gift-wall description entries into a single row type, each showing a level name, a level
 * range and a sub-level step, with a background image on every other row. onCreateViewHolder
 * builds one WallDescViewHolder per row from the instruction layout. onBindViewHolder passes the
 * position and entity to its bindPosition.
 */
package com.garvolio.gift.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.gift.R
import com.garvolio.giftnobility.entity.MuaGiftWallDescEntity

class WallDescAdapter(context: Context) : MuaBaseAdapter<MuaGiftWallDescEntity>(context),View.OnClickListener{
    var context2: Context = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WallDescViewHolder(inflate2(R.layout.mua_item_gift_lv_instruction,parent,false),this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WallDescViewHolder).bindPosition(position,getItem(position),this)
    }

    override fun onClick(v: View?) {
        val item = getItem(BaseViewHolder2.getPosition(v))
    }

    /**
     * Each view is looked up on first access and then cached. It is null if its id is missing from
     * the inflated layout, and the safe calls in bindPosition then skip it.
     */
    class WallDescViewHolder(itemView: View, listener: View.OnClickListener) :
        BaseViewHolder2<MuaGiftWallDescEntity, WallDescAdapter>(itemView) {
        private val bgImageView: ImageView? by lazy {
            findBgImageView(itemView)
        }

        private val levelRangeView:TextView? by lazy {
            findLevelRangeView(itemView)
        }

        private val appreciationView:TextView? by lazy {
            findAppreciationView(itemView)
        }

        private val titleView:TextView? by lazy {
            findTitleView(itemView)
        }

        private fun findTitleView(itemView: View):TextView?{
            return itemView.findViewById(R.id.tv_title)
        }


        private fun findBgImageView(itemView: View):ImageView?{
            return itemView.findViewById(R.id.iv_bg)
        }
        private fun findLevelRangeView(itemView: View):TextView?{
            return itemView.findViewById(R.id.tv_lv_range)
        }

        private fun findAppreciationView(itemView: View):TextView?{
            return itemView.findViewById(R.id.tv_appreciation_value)
        }
        override fun bindPosition(
            position: Int,
            data: MuaGiftWallDescEntity?,
            adapter: WallDescAdapter
        ) {
            // The base binding runs before the row's own views are filled.
            super.bindPosition(position, data, adapter)
            // Even positions hide the background image and odd ones show it; e.g. rows 0 and 2
            // appear without it and row 1 with it.
            bgImageView?.visibility = if(position % 2 == 0) View.GONE else View.VISIBLE
            levelRangeView?.text = data?.levelRange
            // When data or its step is null, this shows the text "null", because toString on a
            // null value returns that string.
            appreciationView?.text = data?.subLevelStep.toString()
            titleView?.text = data?.levelName
        }
    }
}
