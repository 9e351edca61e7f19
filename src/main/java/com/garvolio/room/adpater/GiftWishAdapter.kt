/*
 * Shows a list of gift wishes, one row per MuaUserGiftWishEntity, with the gift image, coin price,
 * wish text, a tag row and a confirm button whose label and background depend on the entity's
 * enabled flag. Each GiftWishHolder registers the adapter itself as click listener on its row root
 * and confirm button. The adapter's onClick then routes the click by view id to the matching
 * GiftWishListener callback, passing the row's position and item.
 */
package com.garvolio.room.adpater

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
import com.garvolio.framework.utils.StringUtils
import com.garvolio.giftnobility.model.MuaUserGiftWishEntity
import com.garvolio.room.R

class GiftWishAdapter(context: Context?) : MuaBaseAdapter<MuaUserGiftWishEntity>(context), View.OnClickListener {

    /**
     * When null, clicks on rows and confirm buttons are swallowed without effect.
     */
    var listener: GiftWishListener? = null
    /**
     * Passed as the first argument to GlideImageLoader.displayUrlPlain for every gift icon this
     * adapter loads.
     */
    var tag : Any? = null

    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        when(v?.id){
            R.id.cl_root  -> {
                // If getItem yields null, the elvis return skips the callback, so listeners never
                // receive a null entity.
                listener?.onItemClick(position,getItem(position) ?: return)
            }

            R.id.tv_confirm  -> {
                listener?.onConfirm(position,getItem(position) ?: return)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The adapter is handed over as the click listener, so both clickable views of every row
        // end up in onClick above.
        val item = inflate2(R.layout.mua_item_room_send_gift_wish, parent)
        return GiftWishHolder(item,this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GiftWishHolder).bindPosition(position,getItem(position),this)
    }

    class GiftWishHolder(itemView: View,listener: View.OnClickListener) : BaseViewHolder2<MuaUserGiftWishEntity, GiftWishAdapter>(itemView) {

        /**
         * Views are looked up on first access only; a missing id gives null, and every use below
         * goes through ?. so that view is skipped.
         */
        private val root by lazy { findRoot(itemView) }
        private val icon by lazy { findIcon(itemView) }
        private val price by lazy { findPrice(itemView) }
        private val content by lazy { findContent(itemView) }
        private val takenOffTag by lazy { findTakenOffTag(itemView) }
        private val confirmButton by lazy { findConfirmButton(itemView) }

        init {
            setClickListener(listener,root,confirmButton)
        }

        private fun findRoot(itemView: View): View? {
            return itemView.findViewById(R.id.cl_root)
        }

        private fun findIcon(itemView: View): ImageView? {
            return itemView.findViewById(R.id.iv_gift_icon)
        }

        private fun findTakenOffTag(itemView: View): TextView? {
            return itemView.findViewById(R.id.tv_gift_taken_off_tag)
        }

        private fun findPrice(itemView: View): TextView? {
            return itemView.findViewById(R.id.tv_gift_price)
        }

        private fun findContent(itemView: View): TextView? {
            return itemView.findViewById(R.id.tv_wish_content)
        }

        private fun findConfirmButton(itemView: View): TextView? {
            return itemView.findViewById(R.id.tv_confirm)
        }

        override fun bindPosition(position: Int, entity: MuaUserGiftWishEntity?, adapter: GiftWishAdapter) {
            super.bindPosition(position, entity, adapter)
            // A null entity leaves the views as they were, so a recycled row keeps the previous
            // row's content.
            if(entity == null) return

            GlideImageLoader.displayUrlPlain(adapter.tag,entity.giftImg,icon)

            // A null coin sets null text, which a TextView shows as empty.
            price?.text = entity.coin?.toString()
            content?.text = entity.content
            // enabled is compared with == true, so both false and null count as not enabled and
            // show the tag; only true hides it.
            takenOffTag?.visibility = if(entity.enabled ==true){
                View.GONE
            }else{
                View.VISIBLE
            }
            // Uses the same enabled split: true gives the send label on a green background; false
            // or null gives the change label on a white one.
            confirmButton?.apply {
                text =   StringUtils.getStringRes(if(entity.enabled ==true){com.garvolio.resource.R.string.send_to_btn}else{com.garvolio.resource.R.string.change_to})
                setBackgroundResource(if(entity.enabled ==true){
                    com.garvolio.views.R.drawable.mua_bg_botton_green_radius8
                }else{
                    com.garvolio.views.R.drawable.mua_bg_botton_white_radius8
                })
            }



        }




    }

    /**
     * Implemented by the screen hosting the list, which receives row taps and confirm-button taps
     * separately.
     */
    interface GiftWishListener{
        fun onItemClick(position:Int,entity:MuaUserGiftWishEntity)
        fun onConfirm(position:Int,entity:MuaUserGiftWishEntity)

    }
}
