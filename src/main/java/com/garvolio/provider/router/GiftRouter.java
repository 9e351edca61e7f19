/*
 * Singleton helper that opens the gift wall and gift ranking screens through ARouter. Only the
 * wall receives extras: a user ID and a view source.
 */
package com.garvolio.provider.router;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GiftRouter {
    @NotNull
    public static final GiftRouter INSTANCE = new GiftRouter();

    private GiftRouter() {
    }

    /**
     * 跳轉-禮物牆界面
     *
     * @param context 上下文
     * @param userId 用户ID
     * @param viewSource 来源信息
     */
    public final void openGiftWall(@Nullable Context context, @Nullable Long userId, int viewSource) {
        // A null userId is sent as 0 under key_userId, so the target screen never sees a missing
        // value. viewSource is passed unchanged.
        ARouter.getInstance()
                .build("/MuaGift/GiftWallActivity")
                .withLong("key_userId", userId == null ? 0 : userId)
                .withInt("key_giftwall_view_source", viewSource)
                .navigation(context);
    }

    /**
     * 跳转-礼物排行榜界面
     *
     * @param context 上下文
     */
    public final void openGiftRank(@Nullable Context context) {
        ARouter.getInstance().build("/MuaGift/GiftRankActivity").navigation(context);
    }


}
