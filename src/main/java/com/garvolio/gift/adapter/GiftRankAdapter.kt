/*
 * Builds rows for a gift ranking list, one mua_item_gift_rank layout per item, with items typed as
 * Any. Each view holder looks up its rank, avatar, username and total-coin views on first use.
 * bindPosition writes the same empty text and empty image URL to all four, whatever the item
 * holds. The avatar load uses the adapter's context, which contextOf exposes and setContext
 * replaces.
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
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.gift.R

class GiftRankAdapter(context: Context) : MuaBaseAdapter<Any>(context),View.OnClickListener{

    override fun onClick(v: View?) {
        val entity = getItem(BaseViewHolder2.getPosition(v))
    }

    class RankViewHolder(itemView: View, listener: View.OnClickListener) : BaseViewHolder2<Any, GiftRankAdapter>(itemView) {

        /**
         * Each lookup runs on first access; a missing id leaves the field null, and the safe calls
         * in bindPosition skip it.
         */
        private val tvRankSort : TextView? by lazy{findRankSort(itemView)}
        private val ivAvatar : ImageView? by lazy{findAvatar(itemView)}
        private val tvUsername : TextView? by lazy{findUsername(itemView)}
        private val tvTotalCoin : TextView? by lazy{findTotalCoin(itemView)}

        private fun findRankSort(view: View): TextView?{
            return view.findViewById<TextView>(R.id.tv_rank_sort)
        }

        private fun findAvatar(view: View): ImageView?{
            return view.findViewById<ImageView>(R.id.riv_avatar)
        }

        private fun findUsername(view: View): TextView?{
            return view.findViewById<TextView>(R.id.tv_username)
        }

        private fun findTotalCoin(view: View): TextView?{
            return view.findViewById<TextView>(R.id.tv_total_coin)
        }

        override fun bindPosition(position: Int, entity: Any?, adapter: GiftRankAdapter) {
            super.bindPosition(position, entity, adapter)
            tvRankSort?.text = ""

            // Image loading uses contextOf, so a context set with setContext applies to rows bound
            // after it.
            GlideImageLoader.displayUrlPlain(adapter.contextOf(), "",ivAvatar)

            tvUsername?.text = ""

            tvTotalCoin?.text = ""

        }
    }

    /**
     * Backing context for contextOf; it starts as the constructor argument.
     */
    private var context3 = context

    fun contextOf(): Context{
        return context3
    }

    fun setContext(context: Context) {
        this.context3 = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RankViewHolder(inflate2(R.layout.mua_item_gift_rank, parent),this)
    }

    /**
     * Each row is bound with the item at its position and this adapter, which supplies the context
     * for image loading.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RankViewHolder).bindPosition(position, getItem(position), this)
    }
}
