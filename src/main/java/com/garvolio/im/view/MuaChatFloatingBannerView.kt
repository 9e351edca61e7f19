/*
 * A chat-screen strip that loads the default slideshow adverts as soon as it is built and shows
 * them in a ConvenientBanner carousel. Each page is drawn by BannerViewHolder: relation banners
 * show an intimacy widget, and other banners show an image. When a relation page is bound, the
 * holder hands its widget to the outer view. It then replays the cached curIntimacy and
 * curIntimacyVo, so values set before any page existed still appear. A tap on a page either opens
 * AI chat or posts a web-view request on EventBus.
 */
package com.garvolio.im.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bigkoo.convenientbanner.ConvenientBanner
import com.garvolio.advert.AdvertManager
import com.garvolio.advert.entity.MuaAdvertEntity
import com.garvolio.advert.entity.MuaBannerAdvertEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import com.garvolio.im.model.IntimacyInfo
import com.garvolio.provider.router.AiRouter
import com.garvolio.provider.router.H5Router
import com.garvolio.views.entity.MuaWebViewOpenEntity
import com.garvolio.views.view.MuaIntimacyView
import org.greenrobot.eventbus.EventBus
import com.bigkoo.convenientbanner.holder.Holder
import RelationProviders.AdProviderHolder
import ui.DataInitializer

class MuaChatFloatingBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DataInitializer {

    /**
     * Set only by a successful advert fetch; the click listener reads positions from this list.
     */
    private var banners: List<MuaBannerAdvertEntity>? = null

    var activity: FragmentActivity? = null
    private var loading = false

    /**
     * Null until a relation banner page is bound, so intimacy updates before that are only cached
     * in the fields below.
     */
    private var intimacyView: MuaIntimacyView? = null

    var curIntimacy: String? = null
    var curIntimacyVo: IntimacyInfo? = null
    /**
     * Last info actually shown; its timestamp is used to drop older updates.
     */
    private var lastIntimacyVo: IntimacyInfo? = null
    var curIntimacyAdvertEntity: MuaBannerAdvertEntity? = null
    var targetUserId: Long? = null     // 消息源用户Id

    private val tag: String = "MuaChatFloatingBannerView"

    /**
     * Lazy, so the lookup runs on first use; init inflates the layout before initListener reaches
     * it.
     */
    private val floatingBannerCB: ConvenientBanner<MuaBannerAdvertEntity>? by lazy {
        findViewById(
            R.id.cb_bottom_floating_banner
        )
    }

    var showIntimacy = true

    /**
     * Inflating must come first, because initListener looks up the carousel inside the inflated
     * layout.
     */
    init {
        View.inflate(
            context,
            R.layout.mua_view_chat_floating_banner,
            this
        )
        initWidget()
        initListener()
        initData()
    }

    override fun initData() {
        // Only result 1 with a non-empty list replaces banners and rebuilds the pages; any other
        // outcome keeps whatever was shown before.
        AdvertManager.getDefaultSlideshowList(this) { result, _, data ->
            loading = false
            when (result == 1 && !data.isNullOrEmpty()) {
                true -> {
                    banners = data
                    updateBanner()
                }

                false -> {

                }
            }
        }
    }

    override fun initListener() {
        //轮播图的点击监听
        floatingBannerCB?.setOnItemClickListener { position ->
            try {
                // A null entity or empty url is ignored. Urls starting with "AiChat" open AI chat,
                // and any other url is posted for a subscriber to open, with screenSize as the
                // open type. Exceptions here are only logged.
                if ((banners?.size ?: 0) >= position) {
                    val adEntity: MuaAdvertEntity? = banners?.get(position)
                    com.garvolio.framework.utils.AppLogger.logInfo(tag, "click：$position, adEntity：$adEntity")
                    if (adEntity == null || TextUtils.isEmpty(adEntity.url)) {
                        return@setOnItemClickListener
                    }
                    if (adEntity.url?.startsWith("AiChat") == true) {
                        AiRouter.openAiChat(context)
                        return@setOnItemClickListener
                    }
                    EventBus.getDefault().post(
                        MuaWebViewOpenEntity().apply {
                            openUrl = adEntity.url
                            openType = adEntity.screenSize
                            dimBg = false
                        })
                }
            } catch (e: Exception) {
                com.garvolio.framework.utils.AppLogger.logErrorTagged(tag, e.message)
            }
        }
    }

    override fun initWidget() {

    }

    /**
     * The value is always cached, but it is shown only when the widget exists and its timestamp is
     * newer. For example, if 100 was shown and 90 arrives, 90 is cached and not displayed.
     */
    fun applyIntimacyVo(it: IntimacyInfo?) {
        this.curIntimacyVo = it
        if (it != null) {
            if (intimacyView != null && (lastIntimacyVo == null || it.timeStamp > (lastIntimacyVo?.timeStamp
                    ?: 0L))
            ) {
                lastIntimacyVo = it
                intimacyView?.setIntimacyNum(it.intimacy)
            }
        }
    }

    /**
     * A null value is displayed as "0". The relation provider then receives the widget, which is
     * still null if no relation page has been bound.
     */
    fun refreshIntimacy(curIntimacy: String?) {
        this.curIntimacy = curIntimacy
        intimacyView?.setIntimacyNum(curIntimacy ?: "0")
        AdProviderHolder.getRelationProvider()?.showRelationGuidance(activity, intimacyView)
    }

    /**
     * Holders are created per page. Binding a relation page makes that holder's widget the outer
     * one, so the page bound most recently wins.
     */
    inner class BannerViewHolder : Holder<MuaBannerAdvertEntity> {
        private var bannerImage: ImageView? = null
        private var intimacyView: MuaIntimacyView? = null
        override fun createView(context: Context): View {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.mua_item_chat_floating_banner, null)
            bannerImage = view.findViewById(R.id.iv_im_ad_banner)
            intimacyView = view.findViewById(R.id.miv_intimacy)
            return view
        }

        override fun UpdateUI(context: Context, position: Int, data: MuaBannerAdvertEntity) {
            if (data.isRelationBanner()) {
                bannerImage?.visibility = View.GONE
                intimacyView?.visibility = View.VISIBLE
                this@MuaChatFloatingBannerView.intimacyView = intimacyView
                curIntimacyAdvertEntity = data
                refreshIntimacy(curIntimacy)
                applyIntimacyVo(curIntimacyVo)
                // This keeps one click listener per widget, even when the same page is rebound
                // many times.
                if (intimacyView?.hasOnClickListeners() == true) return
                setupIntimacyClick()
            } else {
                bannerImage?.visibility = View.VISIBLE
                intimacyView?.visibility = View.GONE
                // A thumb that already has a query string is loaded as is; otherwise the 600
                // thumbnail suffix is appended to it.
                if (data.thumb?.contains("?") == true) {
                    GlideImageLoader.displayUrlWithFade(context, data.thumb, bannerImage)
                } else {
                    GlideImageLoader.displayUrlWithFade(
                        context,
                        data.thumb + GlideImageLoader.getThumbnailSuffix600(),
                        bannerImage
                    )
                }
            }
        }
    }

    /**
     * The url and targetUserId are read when the click happens, so later updates to either are
     * used. The "&mateUid=" extra is passed together with that url.
     */
    fun setupIntimacyClick() {
        if (curIntimacyAdvertEntity != null) {
            intimacyView?.let {
                it.setDebouncedClickListener {
                    H5Router.INSTANCE.openH5WithExtra(
                        context, curIntimacyAdvertEntity?.url, "&mateUid=" + targetUserId
                    )
                }
            }

        }
    }


    /**
     * The strip is hidden when there are no banners or showIntimacy is false. Looping and
     * auto-turning every 3000 ms start only with two or more pages.
     */
    private fun updateBanner() {
        this.visibility = if (banners.isNullOrEmpty() || showIntimacy.not()) GONE else View.VISIBLE
        floatingBannerCB?.run {
            setPages({
                BannerViewHolder()
            }, banners)
            if (banners.isNullOrEmpty() || banners?.size == 1) {
                setCanLoop(false)
            } else {
                setCanLoop(true)
                startTurning(3000)
            }
        }
    }

}
