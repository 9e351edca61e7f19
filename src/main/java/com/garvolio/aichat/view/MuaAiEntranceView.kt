/*
 * Shows a carousel of advert banners and routes taps on them. The list is requested once the view
 * is built, and again each time the view becomes visible, until a non-empty list has been stored.
 * The adList and loading fields together keep requests from overlapping or repeating. A successful
 * response fills adList and calls setupBanner, which hands pages to BannerViewHolder. Taps open
 * the AI chat screen for URLs starting with "AiChat"; any other URL is posted on EventBus as a web
 * view request.
 */
package com.garvolio.aichat.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.garvolio.advert.AdvertManager
import com.garvolio.advert.entity.MuaBannerAdvertEntity
import com.garvolio.aichat.R
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LogUtil
import com.garvolio.provider.router.AiRouter
import com.garvolio.views.entity.MuaWebViewOpenEntity
import org.greenrobot.eventbus.EventBus

class MuaAiEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

   /**
    * Lazy, so the lookup first runs in initBanner, after init has inflated the layout that holds
    * this id.
    */
   private val adBanner: ConvenientBanner<MuaBannerAdvertEntity>? by lazy { findViewById(R.id.cb_im_list_banner) }
    private var adList: List<MuaBannerAdvertEntity>? = null
    private val tag = "MuaAiEntranceView"
    /**
     * True only while a request is in flight; the response callback clears it whatever the
     * outcome.
     */
    private var loading = false

    init {
        // Must run before initBanner, or the lazy banner lookup would find no child and stay null.
        LayoutInflater.from(context).inflate(R.layout.mua_ai_entrance, this, true)
        initBanner()
    }

    private fun initBanner() {
        // The handler reads adList when the tap happens, so it always uses the list stored by the
        // latest successful load.
        adBanner?.setOnItemClickListener { position ->
            try {
                if ((this@MuaAiEntranceView.adList?.size ?: 0) >= position) {
                    val entity: MuaBannerAdvertEntity? = this@MuaAiEntranceView.adList?.get(position)
                    LogUtil.logInfo(tag, "click：$position, adEntity：$entity")
                    if (entity != null && !TextUtils.isEmpty(entity.url)) {
                        // For example, a URL beginning with "AiChat" opens the chat screen in-app;
                        // an http address falls to the EventBus branch.
                        if (entity.url?.startsWith("AiChat") == true) {
                            AiRouter.openAiChat(this@MuaAiEntranceView.context)
                        } else {
                            // The advert's screenSize becomes the open type, and the background is
                            // not dimmed.
                            EventBus.getDefault().post(MuaWebViewOpenEntity().apply {
                                this.openUrl = entity.url
                                this.openType = entity.screenSize
                                this.dimBg = false
                            })
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from the list lookup or routing is logged and dropped, so a bad
                // tap does not crash the view.
                LogUtil.logErrorTagged(tag, e.message)
            }
        }
        // First load attempt, made while the view is constructed.
        loadAdsIfNeeded()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Becoming visible retries a load; loadAdsIfNeeded ignores this when data is present or a
        // request is pending.
        if (visibility == VISIBLE) {
            loadAdsIfNeeded()
        }
    }

    private fun loadAdsIfNeeded() {
        // Order matters: stored data wins first, then an in-flight request. A failed or empty
        // response leaves adList empty, so the next visibility change asks again.
        if (!adList.isNullOrEmpty()) return
        if (loading) return
        loading = true
        getBannerAdData()
    }

    /**
     * 获取轮播广告数据
     **/
    private fun getBannerAdData() {
        val advertType = 35
        AdvertManager.getSlideshowList(this, advertType, 0) { respMode, msg, list ->
            loading = false
            // Success needs respMode 1 and a non-empty list. Anything else changes nothing, and
            // the banner keeps whatever it showed before.
            when (respMode == 1 && list != null && list.isNotEmpty()) {
                true -> {
                    this.adList = list
                    setupBanner()
                }

                false -> {}
            }
        }
    }

    private fun setupBanner() {
        adBanner?.setPages(
            CBViewHolderCreator { BannerViewHolder() },
            adList
        )
        // One page: looping off and no auto-scroll. Two or more: looping on, turning every 3000
        // ms.
        if (adList.isNullOrEmpty() || adList?.size == 1) {
            adBanner?.canLoop = false
        } else {
            adBanner?.canLoop = true
            adBanner?.startTurning(3000L)
        }
    }

    /**
     * The banner calls createView to build each page, then UpdateUI to bind an advert to it;
     * imageView carries the view between the two calls.
     */
    inner class BannerViewHolder : Holder<MuaBannerAdvertEntity> {

        private var imageView: ImageView? = null

        @SuppressLint("InflateParams")
        override fun createView(context: Context): View {
            //返回页面布局
            val itemView: View = LayoutInflater.from(context).inflate(R.layout.mua_item_im_ad, null)
            imageView = itemView.findViewById(R.id.iv_im_ad_banner)
            return itemView
        }

        override fun UpdateUI(context: Context, position: Int, data: MuaBannerAdvertEntity) {
            //数据绑定
            if (data.thumb?.contains("?") == true) {
                GlideImageLoader.displayUrlPlain(context, data.thumb, imageView)
            } else {
                GlideImageLoader.displayUrlPlain(context, data.thumb + GlideImageLoader.getThumbnailSuffix600(), imageView)
            }
        }
    }
}
