/*
 * Shows gift detail images as a MuaConvenientBanner inflated from a layout. Callers set
 * bannerUrls, detailUrls and listener, then call refreshBanner to load the pages and start or stop
 * auto-turning. A tap on page i passes detailUrls[i] to the listener, so the two lists are matched
 * by index.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.views.R
import com.bigkoo.convenientbanner.holder.Holder
import ui.WidgetInitializer

/**
 * 礼物详情Banner组件
 */
class MuaGiftDetailBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    private val TAG = "MuaGiftDetailBannerView"

    /**
     * Lazy, so the lookup runs after init has inflated the layout. It is null if the layout has no
     * cb_banner view.
     */
    private val bannerCB: MuaConvenientBanner<String>? by lazy { findViewById(R.id.cb_banner) }

    /**
     * 详情页Banner详情跳转点击监听
     */
    var listener: OnDetailClickListener? = null

    /**
     * 详情页的banner资源
     */
    var bannerUrls: List<String>? = null

    /**
     * banner对应的图片详情
     */
    var detailUrls: List<String>? = null


    init {
        View.inflate(context, R.layout.mua_view_gift_detail_banner, this)
        initWidget()
        initListener()
    }


    override fun initWidget() {

    }

    override fun initListener() {
        bannerCB?.setOnItemClickListener {
            try {
                // No callback fires when the index is past detailUrls or the list is null, which
                // counts as size 0. Exceptions are logged, not rethrown.
                if (it < detailUrls?.size ?: 0) {
                    listener?.onDetailClick(detailUrls?.get(it))
                }
            } catch (e: Exception) {
                AppLogger.logErrorTagged(TAG, e.message)
            }
        }
    }


    /**
     * 刷新banner
     */
    fun refreshBanner() {
        bannerCB?.apply {
            // The banner is passed to each holder only as the parent for inflating its page view.
            setPages({
                BannerImageHolder(bannerCB!!)
            }, bannerUrls)
            startTurning(3000)
        }
        // Only more than one page loops and turns every 3000 ms. With zero or one page, the banner
        // stops turning, overriding the start above.
        if (bannerUrls?.size ?: 0 > 1) {
            bannerCB?.setCanLoop(true)
            bannerCB?.startTurning(3000)
        } else {
            bannerCB?.setCanLoop(false)
            bannerCB?.stopTurning()
        }
    }

    inner class BannerImageHolder(var parent: ViewGroup) : Holder<String> {

        private var imageView: ImageView? = null
        override fun createView(context: Context): View {
            val view = LayoutInflater.from(context).inflate(R.layout.mua_item_gift_detail_banner, parent, false)
            imageView = view.findViewById(R.id.iv_banner_item)
            // Each page gets the screen width in pixels, or a fixed dimension when that width is
            // not positive, with its height wrapping the content.
            var w = ScreenUtils.getScreenWidthPixels()
            if (w <= 0) {
                w = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_351dp)
            }
            imageView?.layoutParams = ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT)
            return view

        }

        override fun UpdateUI(context: Context, position: Int, data: String) {
            GlideImageLoader.displayUrlWithOptions(context, data, imageView)
        }

    }


    interface OnDetailClickListener {
        /**
         * banner点击事件
         */
        fun onDetailClick(url : String?)
    }

}
