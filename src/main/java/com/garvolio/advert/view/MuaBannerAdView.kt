/*
 * Shows a self-turning image banner of adverts inside a frame layout. Adverts are fetched through
 * AdvertManager, and only a successful, non-empty result replaces the stored list and restarts the
 * banner pages. A tap opens a voice room when the advert has a positive room id, or a link
 * otherwise. The inflated layout must exist before the banner view is looked up, so init inflates
 * first and wires the click handler after.
 */
package com.garvolio.advert.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.garvolio.advert.AdvertManager
import com.garvolio.advert.R
import com.garvolio.advert.entity.MuaBannerAdvertEntity
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.views.utils.UrlLauncher
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import ui.Destroyable

class MuaBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Destroyable {

    private val logTag = "MuaBannerAdView"
    /**
     * Resolved on first access, which must come after the layout is inflated in init.
     */
    private val bannerView by lazy {
        findViewById<ConvenientBanner<MuaBannerAdvertEntity>>(R.id.cb_room_list_banner)
    }
    /**
     * Passed as-is to GlideImageLoader for every thumbnail, so set it before pages are drawn.
     */
    var glideWith: Any? = null

    /**
     * Holds the last successful load; click positions index into this same list that backs the
     * pages.
     */
    private var ads: MutableList<MuaBannerAdvertEntity>? = null

    init {
        View.inflate(context, R.layout.mua_view_banner_ad, this)
        initView()
        setupClickListener()
    }

    /**
     * Declared after init, so its null initializer runs after the init block; init must not set a
     * listener.
     */
    private var listener: BannerAdListener? = null

    fun getListener(): BannerAdListener? = listener

    fun setListener(listener: BannerAdListener?) {
        this.listener = listener
    }

    private fun initView() {
    }

    private fun setupClickListener() {
        // Any exception during a click is caught and logged, so a bad position or entry never
        // reaches the banner.
        bannerView?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                try {
                    if ((ads?.size ?: 0) >= position) {
                        val itemData = ads?.get(position)
                        if (itemData != null) {
                            // A positive room id takes priority: such an advert opens the room
                            // even when it also has a url.
                            if ((itemData.roomId
                                    ?: 0L) > 0L
                            ) {
                                openRoomPage(itemData)
                            } else if (!TextUtils.isEmpty(itemData.url)) {
                                openAdLink(itemData)
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(logTag, e.message)
                }
            }
        })
    }

    fun startBanner() {
        bannerView?.let {
            // Rebuilds pages from the current list, and is called again on each successful load.
            it.setPages({ AdBannerViewHolder() }, ads)
            // Pages advance every 3000 ms.
            it.startTurning(3000L)
        }
    }

    fun loadAds() {
        getBannerAdsData()
    }

    private fun getBannerAdsData() {
        // The listener is told of every result, including failures and empty lists, before the
        // success check.
        AdvertManager.getAdsList(this, 10008, 0) { code, desc, result ->
            listener?.onDataLoaded(result)

            // On a failed or empty load, ads keeps its previous value and the banner is not
            // restarted.
            if (code == 1 && result != null && result.isNotEmpty()) {
                ads = result
                startBanner()
            }
        }
    }

    private fun openRoomPage(itemData: MuaBannerAdvertEntity) {
        // Nothing opens when there is no current activity reference or the advert has no room id.
        val activity = MuaBaseApplication.getCurrentActivityRef()
        activity?.let { currentActivity ->
            itemData.roomId?.let { roomId ->
                VoiceLiveRouter.startRoomAudience(
                    VoiceLiveRouter.INSTANCE, currentActivity.get(), roomId,
                    ErrorCodes.ErrorType.INSTANCE.getValue34(), 0L, false, false, false, 0L
                )
            }
        }
    }

    private fun openAdLink(itemData: MuaBannerAdvertEntity) {
        // The advert's flag picks the launcher: UrlLauncher when it is set, the in-app H5 page
        // otherwise.
        if (itemData.isSkipSystemBrowser()) {
            UrlLauncher.openUrl(context, itemData.url)
        } else {
            H5Router.INSTANCE.openH5(context, itemData.url)
        }
    }

    inner class AdBannerViewHolder : Holder<MuaBannerAdvertEntity> {
        private var imageView: ImageView? = null

        override fun createView(context: Context): View {
            val view = LayoutInflater.from(context).inflate(R.layout.mua_item_banner_ad, null)
            imageView = view.findViewById(R.id.iv_room_banner)
            return view
        }

        override fun UpdateUI(
            context: Context,
            position: Int,
            data: MuaBannerAdvertEntity
        ) {
            // Thumbnail URLs that already carry a query string are used unchanged
            if (data.thumb?.contains("?") == true) {
                GlideImageLoader.displayUrlWithFlag(glideWith, data.thumb, imageView)
            } else {
                GlideImageLoader.displayUrlWithFlag(
                    glideWith,
                    data.thumb + GlideImageLoader.getThumbnailSuffix600(),
                    imageView
                )
            }
        }
    }

    override fun destroy() {
        // Only the listener is released; the stored ads and the banner's turning are left as they
        // are.
        listener = null
    }


    interface BannerAdListener {
        fun onDataLoaded(adList: MutableList<MuaBannerAdvertEntity>?)
    }
}
