/*
 * Pages through red packets in a ViewPager2, one MuaRedPacketOpenDialog fragment per packet, set
 * up with the packet id, sender name, sender avatar and use scene. setItems replaces the whole
 * list. Item ids are offset by idBase, so FragmentStateAdapter treats the fragments of a replaced
 * list as removed.
 */
package com.garvolio.views.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garvolio.muacommon.model.MuaOneRedPacketEntity
import com.garvolio.views.dialog.MuaRedPacketOpenDialog

class RedPacketPagerAdapter(
    fm: FragmentManager,
    lifeCycle: Lifecycle
) : FragmentStateAdapter(fm,lifeCycle) {

    private val items = mutableListOf<MuaOneRedPacketEntity>()

    // First item id of the current list; each new list gets a range disjoint from the previous one.
    private var idBase = 0L

    /**
     * An empty list is ignored and the current pages stay. For example, 3 old items held ids 0 to
     * 2; the new list starts at id 3, so containsItem rejects 0 to 2 and their fragments are
     * dropped.
     */
    fun setItems(list:List<MuaOneRedPacketEntity>) {
        if (list.isEmpty()) {
            return
        }
        idBase += items.size
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    // 为每个位置创建 Fragment
    override fun createFragment(position: Int): Fragment {
        return MuaRedPacketOpenDialog().apply {
            val item = items[position]
            setParams(item.redPacketId, item.sendUserName, item.sendUserAvatar,item.useScene)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = idBase + position

    /**
     * Accepts only ids in the current range, from idBase up to but not including idBase plus
     * items.size.
     */
    override fun containsItem(itemId: Long): Boolean = itemId >= idBase && itemId < idBase + items.size
}
