/*
 * Holds provider route paths as string constants, each of the form /group/name with exactly two
 * segments.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * Provider路径常量
 */
public final class ProviderPaths {

    /**
     * Group and provider name follow no single rule: most use Mua in both, relationProviderPath
     * uses TorroTia, and the ZalbeVan group holds two providers. Copy paths exactly rather than
     * deriving them.
     */
    @NotNull
    public static final String loginProviderPath = "/MuaLogin/MuaLoginProvider";
    /**
     * The single instance the private constructor allows; it holds no state, as every path is
     * static.
     */
    @NotNull
    public static final ProviderPaths instance = new ProviderPaths();
    @NotNull
    public static final String adProviderPath = "/MuaAd/MuaAdProvider";
    @NotNull
    public static final String messageProviderPath = "/MuaMessage/MuaMessageProvider";
    @NotNull
    public static final String radioProviderPath = "/MuaRadio/MuaRadioProvider";
    @NotNull
    public static final String splashProviderPath = "/MuaSplash/MuaSplashProvider";
    @NotNull
    public static final String guildProviderPath = "/MuaGuild/MuaGuildProvider";
    @NotNull
    public static final String relationProviderPath = "/TorroTia/TorroTiaProvider";
    /**
     * The group is MuaIm but the name is MuaIMProvider with IM in capitals; a case-sensitive match
     * would treat MuaImProvider as a different route.
     */
    @NotNull
    public static final String imProviderPath = "/MuaIm/MuaIMProvider";
    @NotNull
    public static final String giftProviderPath = "/MuaGift/MuaGiftProvider";
    /**
     * Shares the "/ZalbeVan" group with firstTopUpProviderPath; only the last segment tells
     * them apart.
     */
    @NotNull
    public static final String activityProviderPath = "/ZalbeVan/MuaActivityProvider";
    @NotNull
    public static final String voiceLiveProviderPath = "/MuaVoiceLive/MuaVoiceLiveProvider";
    @NotNull
    public static final String revenueProviderPath = "/MuaRevenue/MuaRevenueProvider";
    @NotNull
    public static final String updateProviderPath = "/MuaUpdate/MuaUpdateProvider";
    @NotNull
    public static final String firstTopUpProviderPath = "/ZalbeVan/ZalbeVanProvider";
    @NotNull
    public static final String momentsProviderPath = "/MuaMoments/MuaMomentsProvider";
    @NotNull
    public static final String homeProviderPath = "/MuaHome/MuaHomeProvider";

    private ProviderPaths() {
    }
}
