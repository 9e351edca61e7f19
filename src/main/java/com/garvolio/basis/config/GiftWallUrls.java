/*
 * Builds the gift-wall ranking and rule page URLs from the MuaHttpClient base URL plus fixed
 * paths. Both are computed once at class initialization and are read through the single instance.
 */
package com.garvolio.basis.config;

import com.garvolio.basis.http.MuaHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 礼物墙 H5 地址：随 MuaHttpClient 的 baseUrl 自动拼接
 */
public final class GiftWallUrls {

    @NotNull
    public static final GiftWallUrls instance = new GiftWallUrls();

    @NotNull
    private static final String rankingUrl =
            MuaHttpClient.getInstance().getBaseUrl() + "/h5-page/#/giftWallRanking";

    @NotNull
    private static final String ruleUrl =
            MuaHttpClient.getInstance().getBaseUrl() + "/h5-page/#/giftWallRule";

    private GiftWallUrls() {
    }

    /**
     * @param userId null 或 ≤0 时使用无参基础页；否则拼接 ?userId=
     */
    @NotNull
    public String buildRankingUrl(@Nullable Long userId) {
        if (userId == null || userId <= 0) {
            return rankingUrl;
        }
        // For userId 42 this gives .../#/giftWallRanking?userId=42, with the query inside the #
        // fragment.
        return rankingUrl + "?userId=" + userId;
    }

    @NotNull
    public String getRuleUrl() {
        return ruleUrl;
    }
}
