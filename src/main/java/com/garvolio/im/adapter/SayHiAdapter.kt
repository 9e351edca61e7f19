/*
 * Lists users to greet, each in a data-bound row whose greet button stays enabled until that user
 * has been greeted. Binding writes the MuaUserBrief into the layout's bean, shows a VIP icon when
 * vipGrade is above 0, and styles the button from hadSayHi. A tap on the row or on the button is
 * reported through itemClickListener. The item is then marked with hadSayHi = 1 and
 * notifyItemChanged redraws the row in the greeted style. With no listener set, a tap changes
 * nothing.
 */
package com.garvolio.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.framework.utils.setClickListener
import com.garvolio.im.R
import com.garvolio.im.databinding.MuaItemSayhiBinding
import com.garvolio.im.model.MuaUserBrief

class SayHiAdapter(context: Context) : MuaBaseAdapter<MuaUserBrief>(context) {

    override fun setData(list: MutableList<MuaUserBrief>?) {
        super.setData(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding: MuaItemSayhiBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.mua_item_sayhi,
            parent,
            false
        )
        return SayHiViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SayHiViewHolder
        viewHolder.binding.executePendingBindings()
        viewHolder.binding.bean = data[position]

        // Example: vipGrade 0 hides the VIP icon, while vipGrade 2 shows it.
        viewHolder.binding.ivSayHiVip.isVisible = data[position].vipGrade > 0

        viewHolder.binding.tvUserSayHi.apply {
            // A hadSayHi value of 0 gets the enabled kiss style; any other value gets the greeted
            // check style with the button disabled.
            if (data[position]?.hadSayHi == 0) {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.mua_icon_say_hi_kiss, 0, 0, 0)
                setBackgroundResource(R.drawable.mua_sayhi_enable)
                setTextColor(resources.getColor(R.color.sayhi_text_enable))
                isEnabled = true
            } else {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.mua_icon_say_hi_right, 0, 0, 0)
                setBackgroundResource(R.drawable.mua_sayhi_unenable)
                setTextColor(resources.getColor(R.color.sayhi_text_unenable))
                isEnabled = false
            }
        }

        // A row tap and a button tap run the same steps: report the item, mark it greeted, then
        // redraw that position.
        viewHolder.binding.clSayhiItem.setClickListener(block = {
            itemClickListener?.apply {
                onItemClick(position, data[position])

                // The flag is set after the callback, so the listener sees the item as not yet
                // greeted when it is called.
                data[position].hadSayHi = 1
                notifyItemChanged(position)
            }
        })

        viewHolder.binding.tvUserSayHi.setClickListener(block = {
            itemClickListener?.apply {
                onItemClick(position, data[position])

                data[position].hadSayHi = 1
                notifyItemChanged(position)
            }
        })

    }

    /**
     * Holds the generated binding so onBindViewHolder can reach the bean and views directly.
     */
    class SayHiViewHolder(var binding: MuaItemSayhiBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

}
