package com.garvolio.basis.adapter

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

/**
 * Subclasses supply getItem and getCount. The force reload flag has no effect here, because every
 * page is always rebuilt.
 */
abstract class MuaBaseDestroyFragmentAdapter2(manager: FragmentManager?) : MuaBaseFragmentAdapter2(manager){

    // Every page is recreated whenever the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }


}
