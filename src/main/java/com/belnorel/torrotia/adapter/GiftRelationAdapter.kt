/*
 * Backs a RecyclerView list of gifts that can be picked for a relation, showing each gift's name,
 * price and icon along with a chosen or not-chosen mark. The mark is decided by comparing each
 * row's gift id with a single stored choice id. A bind with payloads redraws only that mark, while
 * a full bind also sets the text, icon and click listener. After changing the choice, callers must
 * trigger a rebind to make the new mark appear.
 */
package com.belnorel.torrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.userrelation.entity.TorroTiaGift
import com.belnorel.torrotia.R
import com.belnorel.torrotia.databinding.MuaItemGiftRelationBinding

/**
 *  关系礼物
 * */
class GiftRelationAdapter(
    context: Context?
) : MuaBaseAdapter<TorroTiaGift>(
    context
) {

    /**
     * Holds the id of the chosen gift. The default of -1 marks no row unless some gift really has
     * id -1.
     */
    private var choiceGiftId: Long = -1

    /**
     * Passed through to GlideImageLoader as the request owner for every icon load.
     */
    var imageRequester: Any? = null

    /**
     * Only stores the id and does not refresh any rows, so callers must notify the adapter (for
     * example with a payload) for the new mark to show.
     */
    fun setChoiceGiftId(giftId: Long) {
        choiceGiftId = giftId
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemGiftRelationBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_gift_relation,
            parent, false
        )
        return GiftRelationHolder(
            binding!!
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Passing an empty payload list makes the three-argument overload do a full bind.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        holder as GiftRelationHolder
        holder.binding.executePendingBindings()
        val item = getData()[position]
        // When payloads are present, the name, price, icon and click listener from the earlier
        // full bind are kept, and only the choice icon below is refreshed.
        if (payloads.isEmpty()) {
            holder.binding.tvGiftName.text = item.giftName
            holder.binding.tvGiftPrice.text = item.giftPrice.toString()
            GlideImageLoader.displayUrlWithFade(imageRequester, item.giftIcon,holder.binding.ivGiftIcon)

            holder.binding.root.setDebouncedClickListener {
                itemClickListener?.onItemClick(position, item)
            }
        }

        // For example, with choiceGiftId 7 only the row whose giftId is 7 gets the chosen
        // drawable, and every other row gets the not-chosen one.
        if (choiceGiftId == item.giftId) {
            holder.binding.ivChoice.setImageResource(R.drawable.mua_icon_relation_gift_choice)
        } else {
            holder.binding.ivChoice.setImageResource(R.drawable.mua_icon_relation_gift_un_choice)
        }
    }

    inner class GiftRelationHolder(val binding: MuaItemGiftRelationBinding) : RecyclerView.ViewHolder(
        binding.root
    )
}
