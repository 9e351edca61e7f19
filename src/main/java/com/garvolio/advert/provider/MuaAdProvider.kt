/*
 * Routed implementation of IMuaAdProvider that serves banner views and splash ads. Banner views
 * are built, attached and wired here. Every splash call goes to the shared
 * SplashAdAsyncProject.instance, so the splash state lives there and not in this provider.
 */
package com.garvolio.advert.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import advert.AdvertView
import advert.BannerAdvertView
import com.garvolio.advert.asyncproject.SplashAdAsyncProject
import com.garvolio.advert.entity.MuaBannerAdvertEntity
import com.garvolio.advert.view.MuaBannerAdView
import com.garvolio.provider.interfaces.IMuaAdProvider

@Route(path = "/MuaAd/MuaAdProvider")
class MuaAdProvider : IMuaAdProvider {
    override fun init(context: Context?) {
    }

    /**
     * Performs the same teardown as destroySplashAd.
     */
    override fun destroy() {
        SplashAdAsyncProject.instance.destroy()
    }

    override fun createAdView(
        parent: ViewGroup?,
        glideWith: Any?,
        bannerListener: BannerAdvertView?
    ): View? {
        // A null parent creates nothing and returns null. Otherwise the new view is added to the
        // parent at full width and content height, then returned.
        parent?.let {

            return MuaBannerAdView(it.context).apply {
                this.glideWith = glideWith
                it.addView(
                    this,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                // Relays each loaded list, which may be null, to the caller's BannerAdvertView;
                // when bannerListener is null nothing is called.
                setListener(object : MuaBannerAdView.BannerAdListener {
                    override fun onDataLoaded(data: MutableList<MuaBannerAdvertEntity>?) {
                        bannerListener?.showBanners(data)
                    }
                })
            }
        }
        return null
    }

    override fun reloadBannerAds(bannerAdView: View?) {
        bannerAdView?.let {
            // Null views and views that are not a MuaBannerAdView are ignored.
            if (bannerAdView is MuaBannerAdView) {
                bannerAdView.loadAds()
            }
        }
    }

    override fun destroySplashAd() {
        SplashAdAsyncProject.instance.destroy()
    }

    override fun attachAd(adParentView: ViewGroup, listener: AdvertView) {
        SplashAdAsyncProject.instance.injectAdView(adParentView, listener)
    }

    override fun isAdReady(): Boolean {
        return SplashAdAsyncProject.instance.isAdReady()
    }

    override fun startSplashAd(delayMs: Long) {
        SplashAdAsyncProject.instance.startPlayAd(delayMs)
    }


}
