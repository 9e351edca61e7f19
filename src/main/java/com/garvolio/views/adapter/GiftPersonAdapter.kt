/*
 * Shows the people a gift can be sent to, each with an avatar and a name, and tracks who is
 * picked. Selection works in a multi mode or a single mode, switched by enableSingleSelect and
 * disableSingleSelect. Both setData and selectAll change selection in bulk. Each row tap flips
 * flags and redraws the whole list. The listener then learns whether every row is selected, or
 * that single mode cleared an existing multi-selection.
 */
package com.garvolio.views.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.utils.TextUtils
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.views.R
import com.garvolio.views.databinding.MuaItemGiftPersonLayoutBinding
import com.garvolio.views.entity.MuaSendGiftPeopleEntity

/**
 * Selection lives on each entity's selected field (1 selected, 0 not), so every count below is
 * recomputed by filtering data.
 */
class GiftPersonAdapter(context: Context?) : MuaBaseAdapter<MuaSendGiftPeopleEntity>(context) {

    /**
     * When true, a tap on an unselected person moves a lone selection instead of adding to it.
     * Unselected rows are dimmed while anyone is selected.
     */
    private var singleSelect = false
    var listener: OnSelectionListener? = null

    /**
     * onItemSelected gets the tapped position and whether every row is selected afterwards.
     * onSelectionLimitExceeded is only called from enableSingleSelect.
     */
    interface OnSelectionListener {
        fun onItemSelected(position: Int, allSelected: Boolean)
        fun onSelectionLimitExceeded()
    }

    /**
     * Marks every entry and then refreshes once. It ignores singleSelect, so single mode can end
     * up with several people selected.
     */
    fun selectAll(select: Boolean) {
        data.forEach { entity ->
            if (select) {
                entity.selected = 1
            } else {
                entity.selected = 0
            }
        }
        notifyDataChanged()
    }

    /**
     * Walks in list order and returns the first entry whose flag is 1, or null if the list is
     * empty or nobody is selected.
     */
    fun getFirstSelected(): MuaSendGiftPeopleEntity? {
        if (itemCount > 0) {
            data.forEach {
                if (it.selected == 1) {
                    return it
                }
            }
        }
        return null
    }


    /**
     * With 3 people selected, all 3 are cleared and the listener is told. With 0 or 1 selected the
     * selection is kept. The refresh happens in every case so the dimming appears.
     */
    fun enableSingleSelect() {
        singleSelect = true
        val selectedList = data.filter { it.selected == 1 }
        if (selectedList.size > 1) {
            data.forEach { it.selected = 0 }
            listener?.onSelectionLimitExceeded()
        }
        notifyDataChanged()
    }


    /**
     * The selection is left unchanged; the refresh only removes the dimming.
     */
    fun disableSingleSelect() {
        singleSelect = false
        notifyDataChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: MuaItemGiftPersonLayoutBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.mua_item_gift_person_layout, parent, false
            )
        return PersonViewHolder(binding)
    }

    /**
     * Preselects the first entry unless its clickFromRoomBotton is true. The flags of the other
     * entries are kept as they arrived.
     */
    override fun setData(list: List<MuaSendGiftPeopleEntity>) {
        super.setData(list)
        if (itemCount > 0) {
            if (!data[0].clickFromRoomBotton) {
                data[0].selected = 1
            }
            notifyDataChanged()
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PersonViewHolder
        holder.binding.executePendingBindings()
        // This local shadows the adapter list; this.data below still means the whole list.
        val data = this.data[position]
        GlideImageLoader.displayUrlSizedNoFade(
            context,
            data.headImage,
            holder.binding.ivAvatar,
            com.garvolio.framework.R.mipmap.ic_launcher,
            com.garvolio.framework.R.mipmap.ic_launcher,
        )
        // An empty name falls back to the number as text; if no is null too, the text becomes
        // null.
        holder.binding.tvName.text = if (TextUtils.isEmpty(data.name)) data.no?.toString() else data.name

        // Counted at bind time and used only for the dimming below, not for click handling.
        val selectedList = this.data.filter { it.selected == 1 }

        if (data.selected == 1) {
            holder.binding.ivAvatar.setBackgroundResource(com.garvolio.views.R.drawable.mua_bg_gift_person_avatar_select)
            holder.binding.tvName.setBackgroundResource(com.garvolio.views.R.drawable.mua_bg_gift_person_select)
            holder.binding.tvName.setTextColor(Color.parseColor("#353528"))
            holder.binding.layoutPerson.alpha = 1f
        } else {

            holder.binding.ivAvatar.setBackgroundResource(com.garvolio.views.R.drawable.mua_bg_gift_person_avatar_select_un)
            holder.binding.tvName.setBackgroundResource(com.garvolio.views.R.drawable.mua_bg_gift_person_select_un)
            holder.binding.tvName.setTextColor(
                ColorResourceHelper.getColor(
                    com.garvolio.framework.R.color.color_80white
                )
            )
            // Alpha is reset first because holders are reused, so a row dimmed earlier is undimmed
            // here. In single mode with one person selected, every other row drops to 0.4.
            holder.binding.layoutPerson.alpha = 1f
            if (singleSelect) {
                if (selectedList.size >= 1) {
                    holder.binding.layoutPerson.alpha = 0.4f
                }
            }
        }

        holder.binding.layoutPerson.setOnClickListener {
            // selection count at the moment of the click
            val beforeSelectedList = this.data.filter { it.selected == 1 }
            if (itemCount > 0) {
                if (singleSelect) {
                    // For example, in single mode with A selected, tapping B clears A and selects
                    // B, so the count stays 1. Tapping A itself, or any row when the count is not
                    // 1, just flips that row.
                    if (beforeSelectedList.size == 1 && data.selected == 0) {
                        this.data.forEach { it.selected = 0 }
                        data.selected = 1
                    } else {
                        if (data.selected == 1) {
                            data.selected = 0
                        } else {
                            data.selected = 1
                        }
                    }
                } else {
                    if (data.selected == 1) {
                        data.selected = 0
                    } else {
                        data.selected = 1
                    }
                }
                // A full refresh is needed because one tap can change the dimming of every other
                // row.
                notifyDataChanged()
            }

            val afterSelectedList = this.data.filter { it.selected == 1 }
            // allSelected is true only when the selected count equals the item count, e.g. 4 of 4.
            listener?.onItemSelected(position, afterSelectedList.size == this.itemCount)
        }
    }


    inner class PersonViewHolder(var binding: MuaItemGiftPersonLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

}
