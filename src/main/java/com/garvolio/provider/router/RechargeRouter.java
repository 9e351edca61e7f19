/*
 * Singleton that opens the recharge screen by asking ARouter to navigate to one fixed route path.
 */
package com.garvolio.provider.router;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述: 充值入口
 */
public final class RechargeRouter {

    @NotNull
    public static final RechargeRouter INSTANCE = new RechargeRouter();

    private RechargeRouter() {
    }

    /**
     * 跳转到充值界面
     */
    public void navigateToRecharge(@Nullable Context context) {
        // The context, which may be null, is passed to ARouter unchanged, and no callback or
        // request code is given.
        ARouter.getInstance()
                .build("/MuaReven/MuaRechargeActivity")
                .navigation(context);
    }

}
