/*
 * Supplies a ViewPager2 with one AIChatFragment per entry of a nullable user list. Each page is
 * keyed by the user's uid, so FragmentStateAdapter can match saved fragments to users after the
 * list changes. updateUsers replaces the whole list and addUser inserts one entry; both notify the
 * adapter so pages are rebuilt or shifted.
 */
package com.garvolio.aichat.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.garvolio.aichat.fragment.AIChatFragment
import com.garvolio.im.model.ChatUserProfile

class AIChatPagerAdapter(fm: FragmentManager, lifeCycle: Lifecycle) :
    FragmentStateAdapter(fm, lifeCycle) {
    var recommendUsers = mutableListOf<ChatUserProfile?>()
        private set

    /**
     * The id is the uid, so the "f" plus id fragment tag follows the user, not the position. An
     * out-of-range position gives -1 and a null entry gives 0.
     */
    override fun getItemId(position: Int): Long {
        if (position >= itemCount || position < 0) {
            return -1
        }
        val user = recommendUsers[position]
        return user?.uid ?: 0L
    }

    /**
     * True only when some listed user has this uid; otherwise FragmentStateAdapter drops that
     * saved fragment.
     */
    override fun containsItem(itemId: Long): Boolean {
        if(recommendUsers.isEmpty()) return false
        for (user in recommendUsers) {
            if(user?.uid == itemId) return true
        }
        return false
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = AIChatFragment::class.java.newInstance()
        fragment.setRecommendUserVo(recommendUsers[position])
        fragment.tabPosition = position
        return fragment
    }

    override fun getItemCount(): Int {
        return recommendUsers.size
    }

    /**
     * An empty list is ignored, so the previous pages stay.
     */
    fun updateUsers(recommendUserList: List<ChatUserProfile>) {
        if(recommendUserList.isEmpty()) return
        recommendUsers.clear()
        recommendUsers.addAll(recommendUserList)
        notifyDataSetChanged()
    }

    /**
     * position may equal the list size to append; anything larger throws
     * IndexOutOfBoundsException.
     */
    fun addUser(user:ChatUserProfile, position: Int) {
        recommendUsers.add(position, user)
        notifyItemInserted(position)
    }
}
