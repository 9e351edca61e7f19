/*
 * Singleton helper that opens the about-us and app settings screens through ARouter, each by a
 * fixed route path with no extras.
 */
package com.garvolio.provider.router;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsRouter {
    @NotNull
    public static final SettingsRouter INSTANCE = new SettingsRouter();

    private SettingsRouter() {
    }

    /**
     * 跳转 - 关于我们
     *
     * @param context 上下文
     */
    public final void openKnowUs(@Nullable Context context) {
        // Both routes sit under the /MuaMe group, the same first path segment as the account
        // screens, so ARouter resolves them through that group.
        ARouter.getInstance().build("/MuaMe/KnowUsActivity").navigation(context);
    }

    /**
     * 跳转 - 应用设置
     *
     * @param context 上下文
     */
    public final void openAppSetting(@Nullable Context context) {
        ARouter.getInstance().build("/MuaMe/AppSettingActivity").navigation(context);
    }

}
