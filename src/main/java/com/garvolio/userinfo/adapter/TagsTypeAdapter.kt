/*
 * Shows prompt categories as selectable text tabs, coloring each row by its category's isSelect
 * flag. Selection lives in two places that setSelectedIndex keeps in step: the adapter's
 * selectedIndex and the flag on the data items. Taps are only reported through the base adapter's
 * item click listener and do not move the selection. A caller changes the highlight by calling
 * setSelectedIndex.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.PromptCategory
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.userinfo.R
import com.garvolio.userinfo.databinding.MuaItemTagsTypeBinding

class TagsTypeAdapter(context: Context?) : MuaBaseAdapter<PromptCategory?>(context) {
    /**
     * Starts at 0, so the first call to setSelectedIndex clears the flag on item 0; this field
     * does not set any item's flag itself.
     */
    private var selectedIndex = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<MuaItemTagsTypeBinding>(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_tags_type, parent, false
        )
        return TagsTypeViewHolder(binding!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TagsTypeViewHolder
        // Flushes pending data-binding work first, so the text and color set by hand below are not
        // overwritten by it.
        viewHolder.binding.executePendingBindings()
        // A null category or null name shows empty text.
        viewHolder.binding.tvTagsType.text = data[position]?.cateName?:""
        if (data[position]?.isSelect == true) {
            viewHolder.binding.tvTagsType.setTextColor(
                viewHolder.binding.tvTagsType.resources.getColor(R.color.color_tag_selected)
            )
        } else {
            viewHolder.binding.tvTagsType.setTextColor(
                viewHolder.binding.tvTagsType.resources.getColor(R.color.color_tag_narmal)
            )
        }
        viewHolder.binding.tvTagsType.setDebouncedClickListener {

            if(itemClickListener!=null){
                itemClickListener.onItemClick(position,data[position])
            }
        }
    }

    /**
     * Indices outside the data range are ignored. Example: with 3 items, index 0 selected, a call
     * with 2 clears item 0's flag and redraws row 0, then flags item 2, stores 2 and redraws row
     * 2. Passing the current index clears and then sets the same item, which stays selected.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        if (selectedIndex < data.size && selectedIndex >= 0) {
            var category: PromptCategory? = data[this.selectedIndex]
            if (category != null) {
                category.isSelect = false
            }
            notifyItemChanged(this.selectedIndex)
            category = data[selectedIndex]
            if (category != null) {
                category.isSelect = true
            }
            this.selectedIndex = selectedIndex
            notifyItemChanged(selectedIndex)
        }
    }

    inner class TagsTypeViewHolder(//利用dataBinding实现简单的页面赋值操作
        val binding: MuaItemTagsTypeBinding
    ) :
        RecyclerView.ViewHolder(binding.root)
}
