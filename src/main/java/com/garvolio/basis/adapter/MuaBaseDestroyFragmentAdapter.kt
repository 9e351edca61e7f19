package com.garvolio.basis.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

/**
 * Unlike the base class, this ignores the force reload flag, so pages are always dropped on
 * notifyDataSetChanged.
 */
open class MuaBaseDestroyFragmentAdapter(manager: FragmentManager?, list: MutableList<out Fragment>?) : MuaBaseFragmentAdapter(manager, list){

    // Every page is recreated whenever the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }


}
