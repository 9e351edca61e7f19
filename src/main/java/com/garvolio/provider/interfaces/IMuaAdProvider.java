/*
 * Declares a destroyable ad contract that ARouter can serve, covering banner views, splash ads and
 * attaching an ad into a parent view.
 */
package com.garvolio.provider.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import advert.AdvertView;
import advert.BannerAdvertView;

import ui.Destroyable;

public interface IMuaAdProvider extends IProvider, Destroyable {
    @Nullable
    View createAdView(@Nullable ViewGroup parent, @Nullable Object glideWith, @Nullable BannerAdvertView bannerListener);
    void reloadBannerAds(@Nullable View bannerAdView);
    void destroySplashAd();
    /**
     * Both the parent view and the listener are required here, unlike createAdView, where every
     * argument may be null.
     */
    void attachAd(@NotNull ViewGroup adParentView, @NotNull AdvertView listener);
    boolean isAdReady();
    void startSplashAd(long delayMs);
}
