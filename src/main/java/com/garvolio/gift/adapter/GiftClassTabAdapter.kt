/*
 * Feeds a RecyclerView of gift-category tabs that looks endless. When the data list is non-null,
 * the item count is Int.MAX_VALUE and each adapter position wraps back onto the list by modulo.
 * Each bind passes the entity to the holder. The holder shows the tab's count view only when the
 * attached ViewPager2's current item equals that raw adapter position.
 */
package com.garvolio.gift.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.gift.R
import com.garvolio.gift.view.MuaGiftClassTabItemView
import com.garvolio.giftnobility.entity.MuaGiftCategoryTabEntity

class GiftClassTabAdapter(context: Context) : MuaBaseAdapter<MuaGiftCategoryTabEntity>(context),
        View.OnClickListener {

    private val logTag = "MuaGiftClassTabAdapter"

    override fun onClick(v: View?) {
        val entity = getItem(BaseViewHolder2.getPosition(v))
    }

    var hostContext: Context = context

    //礼物分类的ViewPager
    var viewPager: ViewPager2? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ClassTabViewHolder(inflate2(R.layout.mua_item_gift_class_tab, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val size = data?.size ?: 0
        if (size <= 0) {
            return
        }
        // With 4 categories, position 10 binds item 2 and position 3 binds item 3. An empty list
        // returns early and leaves the holder's old content in place.
        val realPosition = position % size
        (holder as ClassTabViewHolder).bindPosition(position, getItem(realPosition), this)
    }

    override fun getItemCount(): Int {
        return if (data != null) {
            Int.MAX_VALUE
        } else {
            0
        }
    }

    class ClassTabViewHolder(itemView: View)
        : BaseViewHolder2<MuaGiftCategoryTabEntity, GiftClassTabAdapter>(itemView) {

        private val classTabView: MuaGiftClassTabItemView by lazy {
            itemView.findViewById<MuaGiftClassTabItemView>(R.id.mgctiv_class_tab_item)
        }

        init {
            (itemView as ViewGroup).clipChildren = false
        }

        override fun bindPosition(i: Int, entity: MuaGiftCategoryTabEntity?, adapter: GiftClassTabAdapter) {
            super.bindPosition(i, entity, adapter)
            classTabView?.categoryTabEntity = entity
            // Compared with the raw position i, not the modulo index, so the pager's currentItem
            // has to use the same numbering.
            classTabView?.showCountView = adapter.viewPager?.currentItem == i
            classTabView?.bindData()
        }
    }
}
