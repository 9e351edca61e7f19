/*
 * Singleton helper that opens account screens through ARouter by fixed route path, passing only
 * the caller's context and no extras.
 */
package com.garvolio.provider.router;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountRouter {
    @NotNull
    public static final AccountRouter INSTANCE = new AccountRouter();

    private AccountRouter() {
    }

    /**
     * 跳转 - 账号安全详情界面
     *
     * @param context 上下文
     */
    public final void openAccountSecurity(@Nullable Context context) {
        // The route string must match the path registered on the target activity, or ARouter finds
        // no destination to open.
        ARouter.getInstance().build("/MuaMe/MuaAccountSecurityActivity").navigation(context);
    }

    /**
     * 跳转 - 修改或设置登录密码
     *
     * @param context 上下文
     */
    public final void openPasswordSetting(@Nullable Context context) {
        ARouter.getInstance().build("/MuaMe/MuaPasswordSettingActivity").navigation(context);
    }

}
