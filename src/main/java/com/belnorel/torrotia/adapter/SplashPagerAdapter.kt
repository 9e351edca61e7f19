/*
 * Supplies ViewPager pages for a list of MuaBackDataVos items. Each page is inflated once per
 * position, then cached in viewCache and reused. Because getItemPosition always returns
 * POSITION_NONE, calling updateBackDataList makes the pager destroy and recreate every page.
 * Recreating takes the cached view for that position, detaches it from any old parent, and rebinds
 * it to the current data. setPageSelected toggles the selected-background view of a cached page
 * without going through a rebind.
 */
package com.belnorel.torrotia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garvolio.backpack.entity.MuaBackDataVos
import com.garvolio.framework.R
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DensityUtil
import com.opensource.svgaplayer.SVGAImageView

/**
 *  开场适配器
 * */
class SplashPagerAdapter(
    var context: Context
) : PagerAdapter() {

    /**
     * Null is treated as empty: getCount returns 0 and bindPage skips binding.
     */
    var backDataList: List<MuaBackDataVos>? = null
    /**
     * Keys are page positions. Entries are never removed, so a position keeps its view across data
     * updates.
     */
    var viewCache: HashMap<Int, View> = HashMap()
    var viewPager: ViewPager? = null

    var imageRequester: Any? = null

    override fun getCount(): Int {
        return backDataList?.size ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough here.
        return view === obj
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        obj: Any
    ) {
        // Inside the current count, the cached view is removed. Past it, for example after the
        // list shrank, the object handed in is removed instead.
        if (position < count) {
            viewCache[position]?.let { pageView ->
                container.removeView(pageView)
            }
        } else {
            (obj as? View)?.let { pageView ->
                container.removeView(pageView)
            }
        }
    }

    fun updateBackDataList(data: List<MuaBackDataVos>?) {
        backDataList = data
        notifyDataSetChanged()
    }

    /**
     * Has no effect on positions that have never been instantiated or whose layout lacks
     * v_selected_bg.
     */
    fun setPageSelected(
        position: Int,
        selected: Boolean
    ) {
        viewCache[position]?.let { pageView ->
            pageView.findViewById<View?>(com.belnorel.torrotia.R.id.v_selected_bg)?.let { selectedView ->
                selectedView.visibility = if (selected) View.VISIBLE else View.GONE
            }
        }
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        // Positions at or beyond the count get an unattached empty View as their key.
        if (position >= count) {
            return View(context)
        }
        var pageView = getPageView(position) ?: run {
            return@run View(context)
        }
        // The page is match_parent wide and PAGE_HEIGHT tall.
        container.addView(pageView, ViewGroup.LayoutParams(PAGE_WIDTH, PAGE_HEIGHT))
        bindPage(pageView, position)
        return pageView
    }

    private fun getPageView(position: Int): View? {
        var resultView = viewCache[position]
        if (resultView != null) {
            // A view can have only one parent, and adding one that is still attached would throw,
            // so a cached view is detached first.
            if (resultView.parent != null) {
                (resultView.parent as ViewGroup).removeView(resultView)
            }
            return resultView
        }
        // 视图还没创建过
        resultView = LayoutInflater.from(context).inflate(
            com.belnorel.torrotia.R.layout.mua_item_splash_relation, null, false
        )
        viewCache[position] = resultView
        return resultView
    }

    private fun bindPage(
        pageView: View,
        position: Int
    ) {
        // For example, with two items and imageCount 3, the pair images show entries 0 and 1 and
        // the rest are ignored; with imageCount 1 or 0, both pair images are hidden.
        if (position < (backDataList?.size ?: 0)) {
            val backDataInfo = backDataList?.get(position)
            val vSelectedBg = pageView.findViewById<View?>(com.belnorel.torrotia.R.id.v_selected_bg)
            val ivSplash = pageView.findViewById<SVGAImageView?>(com.belnorel.torrotia.R.id.svgaiv_splash)
            val ivIvMe = pageView.findViewById<ImageView?>(com.belnorel.torrotia.R.id.riv_splash)
            val ivIvMy = pageView.findViewById<ImageView?>(com.belnorel.torrotia.R.id.riv_cp_my)
            val ivIvRival = pageView.findViewById<ImageView?>(com.belnorel.torrotia.R.id.riv_cp_rival)

            // This sets the same view that setPageSelected later toggles, so the selected state
            // starts out from dressFlag.
            vSelectedBg?.visibility = if (backDataInfo?.dressFlag == true) View.VISIBLE else View.GONE
            ivIvMe?.visibility = View.VISIBLE
            GlideImageLoader.displayUrlWithFade(imageRequester, backDataInfo?.iconUrl,ivIvMe)
            val imageCount = backDataInfo?.imageAttributes?.size ?: 0
            if (imageCount > 1) {
                ivIvMy?.visibility = View.VISIBLE
                GlideImageLoader.displayUrlWithFade(imageRequester, backDataInfo?.imageAttributes?.get(0)?.url,ivIvMy)
                ivIvRival?.visibility = View.VISIBLE
                GlideImageLoader.displayUrlWithFade(imageRequester, backDataInfo?.imageAttributes?.get(1)?.url,ivIvRival)
            } else {
                ivIvMy?.visibility = View.GONE
                ivIvRival?.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Both values are computed once, when the companion object is first loaded.
         */
        val PAGE_HEIGHT: Int = DensityUtil.getDimenPixelSize(R.dimen.sw_330dp)
        val PAGE_WIDTH: Int = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
