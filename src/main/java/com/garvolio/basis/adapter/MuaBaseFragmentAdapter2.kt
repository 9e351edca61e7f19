/*
 * Abstract FragmentStatePagerAdapter base whose subclasses supply getItem and getCount, adding
 * optional titles, a force-reload switch and lookup of already created fragments. getFragment
 * reads the superclass's private mFragments list by reflection. It returns null for a position
 * outside that list or on any reflection failure. The tag field names the log source for
 * getFragment and saveState, and setTag changes it.
 */
package com.garvolio.basis.adapter

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.garvolio.framework.utils.LogUtil

abstract class MuaBaseFragmentAdapter2(manager: FragmentManager?) : FragmentStatePagerAdapter(manager!!) {

    private var forceReload = false
    private var titles: List<String>? = arrayListOf()
    private var tag = "MuaBaseFragmentAdapter2"


    fun setTitles(list: MutableList<String>?) {
        titles = list
    }

    fun getTitles(): List<String>? {
        return titles
    }

    fun setForceReload(reload: Boolean) {
        this.forceReload = reload
    }

    // Reads the adapter's private fragment list by reflection
    fun getFragment(position: Int): Fragment? {
        try {
            val fields = FragmentStatePagerAdapter::class.java.declaredFields
            for (field in fields) {
                // If no declared field has this name, the loop finds nothing and null is returned.
                if (field.name == "mFragments") {
                    field.isAccessible = true
                    val fragmentList = field[this] as ArrayList<*>?
                    LogUtil.logInfo(tag, "fragmentList=$fragmentList")
                    // Bounds check: with a two-entry list, position 2 gives null.
                    if (position < (fragmentList?.size ?: 0)) {
                        return fragmentList?.get(position) as Fragment?
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logErrorTagged(tag, e.message)
        }
        return null
    }

    override fun saveState(): Parcelable? {
        LogUtil.logInfo(tag, "saveState")
        return super.saveState()
    }

    /**
     * With forceReload true every page reports POSITION_NONE, so notifyDataSetChanged destroys and
     * recreates them all.
     */
    override fun getItemPosition(`object`: Any): Int {
        return if (forceReload) {
            PagerAdapter.POSITION_NONE
        } else {
            super.getItemPosition(`object`)
        }
    }

    fun isForceReload(): Boolean {
        return forceReload
    }

    fun setTag(value: String) {
        tag = value
    }

    fun getTag(): String {
        return tag
    }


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
