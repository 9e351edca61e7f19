/*
 * Feeds a ViewPager from a list of fragments through FragmentStatePagerAdapter, with optional page
 * titles. The two-argument constructor and resetFragments copy the caller's fragments into the
 * adapter's own list, whereas setFragments swaps in the caller's list itself. getCount and getItem
 * both read that list, so it must cover every position the pager requests. With forceReload set,
 * getItemPosition returns POSITION_NONE, so the next notifyDataSetChanged rebuilds all pages.
 */
package com.garvolio.basis.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

open class MuaBaseFragmentAdapter : FragmentStatePagerAdapter {

    private var fragments: MutableList<Fragment>? = arrayListOf()
    private var titles: List<String>? = arrayListOf()
    private var forceReload = false

    /**
     * A null list is ignored and keeps the old titles, while updateTitles also stores null.
     */
    fun setTitles(list: MutableList<String>?) {
        list?.let {
            titles = it
        }
    }

    protected fun setFragments(list: MutableList<Fragment>?) {
        fragments = list
    }

    protected fun getFragments(): MutableList<Fragment>? {
        return fragments
    }

    protected fun getTitles(): List<String>? {
        return titles
    }

    override fun getCount(): Int {
        return fragments?.size ?: 0
    }

    constructor(manager: FragmentManager?) : super(manager!!)

    constructor(manager: FragmentManager?, list: MutableList<out Fragment>?) : super(manager!!){
        list?.let {
            fragments?.addAll(it)
        }
    }

    fun resetFragments(list: MutableList<out Fragment>?) {
        list?.let {
            fragments?.clear()
            fragments?.addAll(it)
            notifyDataSetChanged()
        }
    }

    protected fun updateTitles(list: MutableList<String>?) {
        titles = list
    }

    override fun getItemPosition(`object`: Any): Int {
        return if (forceReload) {
            PagerAdapter.POSITION_NONE
        } else {
            super.getItemPosition(`object`)
        }
    }

    fun setForceReload(reload: Boolean) {
        this.forceReload = reload
    }

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    fun isForceReload(): Boolean {
        return forceReload
    }

    /**
     * Positions past the title list fall back to the superclass; with two titles, position 2 uses
     * the superclass title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        val listSize = titles?.size ?: 0
        return if (position < listSize) {
            val title = titles?.get(position) ?: ""
            title
        } else {
            super.getPageTitle(position)
        }
    }
}
