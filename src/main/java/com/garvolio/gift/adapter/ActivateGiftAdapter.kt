/*
 * Shows gift-wall entries as gift cards, each with an icon, a name, a score cost and an activation
 * label derived from how many of that gift were received (totalNum). onCreateViewHolder inflates
 * mua_item_gift_activate and gives the holder this adapter as its click listener. onBindViewHolder
 * passes each item and the adapter into bindPosition, which reads the adapter's context for image
 * loading and string lookup. Tapping a card's root looks up its item by position and records a
 * tracking event; if no item is found, nothing is recorded.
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
import com.garvolio.embeddingpoints.util.giftWallGift
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.StringUtils
import com.garvolio.gift.R
import com.garvolio.muacommon.model.MuaGiftWallEntity
import tracking.EmbeddingPageIds
import java.math.BigDecimal
import java.math.RoundingMode

class ActivateGiftAdapter(context: Context): MuaBaseAdapter<MuaGiftWallEntity>(context), View.OnClickListener {

    /**
     * Backing store for the public context property below; bindPosition reads it through
     * adapter.context, so replacing it changes the context used by later binds.
     */
    private var context3 = context

    override fun onClick(v: View?) {
        // Finds the tapped row's item from the holder position stored on the view; a null item
        // ends the handler before any tracking call.
        val entity= getItem(BaseViewHolder2.getPosition(v))?:return
        when(v?.id){
            R.id.cl_root->{
                EmbeddingPageIds.giftWallGift()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing this adapter as the listener sends every root tap to onClick above.
        return ActivateViewHolder(inflate2(R.layout.mua_item_gift_activate, parent),this)
    }

    class ActivateViewHolder(itemView: View,listener: View.OnClickListener) : BaseViewHolder2<MuaGiftWallEntity, ActivateGiftAdapter>(itemView) {
        private val tag = "ActivateVH"

        /**
         * Each view is looked up on first access and then reused; it is null if the layout lacks
         * the id, which is why bindPosition uses safe calls.
         */
        private val clRoot:View? by lazy{findRoot(itemView)}
        private val ivGift : ImageView? by lazy{findGiftImage(itemView)}
        private val tvGiftName:TextView? by lazy{findGiftName(itemView)}
        private val tvGiftCoin:TextView? by lazy{findGiftCoin(itemView)}
        private val tvActivateState:TextView? by lazy{findActivateState(itemView)}

        init {
            // Reading clRoot here runs its lazy lookup during construction, so the click listener
            // is attached before any bind.
            setClickListener(listener,clRoot)
        }

        private fun findRoot(view: View): View?{
            return view.findViewById<View>(R.id.cl_root)
        }

        private fun findGiftImage(view: View): ImageView?{
            return view.findViewById<ImageView>(R.id.iv_gift)
        }

        private fun findGiftName(view: View): TextView?{
            return view.findViewById<TextView>(R.id.tv_gift_name)
        }

        private fun findGiftCoin(view: View): TextView? = view.findViewById<TextView>(R.id.tv_gift_coin)

        private fun findActivateState(view: View): TextView? = view.findViewById<TextView>(R.id.tv_activate_state)

        override fun bindPosition(position: Int, entity: MuaGiftWallEntity?, adapter: ActivateGiftAdapter) {
            super.bindPosition(position, entity, adapter)
            // A null entity or a null count counts as zero, which means not activated.
            val totalNum = entity?.totalNum?:0
            // Counts below 10000 are shown as they are; larger ones are shown in units of ten
            // thousand, truncated to two decimals: 9999 gives "9999", 12345 gives 1.2345, cut to
            // "1.23w", and 10000 gives "1.00w".
            val totalNumStr = if (totalNum < 10000) totalNum.toString() else {
                // Building the BigDecimal from the Double's string form keeps the binary fraction
                // out, so truncation works on the printed digits.
                BigDecimal((totalNum / 10000.0).toString()).setScale(2, RoundingMode.DOWN).toString() + "w"
            }

            GlideImageLoader.displayUrlPlain(adapter.context, entity?.gifticon, ivGift)
            // Gifts not yet received are dimmed to 40% opacity.
            ivGift?.alpha = if (totalNum > 0) 1f else 0.4f
            tvGiftName?.text = entity?.giftname

            tvGiftCoin?.text=entity?.needScore.toString()

            // The activated label formats totalNumStr into had_activate; the other branch uses a
            // fixed string without the count.
            tvActivateState?.text = if (totalNum > 0) {
                //已激活
                adapter.context.getResources().getString(com.garvolio.resource.R.string.had_activate, totalNumStr)
            } else {
                //未激活
                StringUtils.getStringRes(com.garvolio.resource.R.string.un_activate)
            }
        }
    }

    var context: Context
        get() = context3
        set(context) {
            context3 = context
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ActivateViewHolder).bindPosition(position, getItem(position), this)
    }
}
