/*
 * Pages through recommended users for a ViewPager, with one MuaRecommendUserItemView per entity in
 * entities. Views are kept in viewCache by position and reused: instantiateItem fetches or creates
 * one through obtainItemView, binds the entity and adds it to the container, while destroyItem
 * only removes it from the container. Returning POSITION_NONE from getItemPosition makes the pager
 * rebuild every page when the data changes, and the cached views are then bound again with the
 * current entities.
 */
package com.garvolio.userinfo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.garvolio.userinfo.view.MuaRecommendUserItemView
import com.garvolio.useronline.entity.MuaUserOnlineGoodDynamicEntity

class RecommendUserPagerAdapter : PagerAdapter() {

    private val logTag = "MuaRecommendUserPageAdapter"
    /**
     * Never cleared, so a position keeps its view for the lifetime of the adapter.
     */
    private val viewCache = HashMap<Int, MuaRecommendUserItemView?>()
    var onItemActionListener: MuaRecommendUserItemView.OnItemActionListener? = null
    var entities: List<MuaUserOnlineGoodDynamicEntity>? = null
    var context: Context? = null

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return entities?.size ?: 0
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A position past count gets a bare View. destroyItem removes such a view by the object it
        // is given rather than from the cache.
        if (position >= count) {
            return View(context)
        }
        var item: View? = obtainItemView(position)
        if (item == null) {
            item = View(context)
        }
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        if (item is MuaRecommendUserItemView) {
            item.position = position
            item.userEntity = if ((entities?.size ?: 0) > position) entities?.get(position) else
                null
            item.bindView()
        }

        container.addView(item, params)
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (position < count) {
            val item = viewCache[position]
            item?.apply { container.removeView(this) }
        } else {
            (`object` as? View)?.let { container.removeView(it) }
        }

    }

    private fun obtainItemView(position: Int): MuaRecommendUserItemView? {
        var item: MuaRecommendUserItemView? = viewCache[position]
        if (item != null) {
            // A cached view still attached to a container is detached first, because addView in
            // instantiateItem would otherwise fail for a child that already has a parent.
            if (item.parent != null)
                (item.parent as ViewGroup).removeView(item)
        } else {
            item = if (context == null) null else MuaRecommendUserItemView(context!!)
            viewCache[position] = item
            // The listener is copied only when a view is created, so later changes to
            // onItemActionListener do not reach views already in the cache.
            item?.listener = onItemActionListener
        }

        return item
    }


}
