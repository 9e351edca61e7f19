package com.garvolio.provider.router;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless singleton. Every method opens the same H5Activity route and differs only in which
 * extras it adds besides key_url.
 */
public final class H5Router {
    @NotNull
    public static final H5Router INSTANCE = new H5Router();

    private H5Router() {
    }

    /**
     * Web H5页面
     *
     * @param context 上下文
     * @param url 跳转地址
     */
    public final void openH5(@Nullable Context context, @Nullable String url) {
        // url is passed as given, so a null url reaches the activity as a null string extra.
        ARouter.getInstance()
                .build("/MuaMainPage/H5Activity")
                .withString("key_url", url)
                .navigation(context);
    }

    /**
     * Web H5页面
     *
     * @param context 上下文
     * @param url 跳转地址
     * @param extra 扩展参数
     */
    public final void openH5WithExtra(@Nullable Context context, @Nullable String url, @Nullable String extra) {
        // A null extra is sent as an empty string, while url may still arrive as null.
        ARouter.getInstance()
                .build("/MuaMainPage/H5Activity")
                .withString("key_url", url)
                .withString("key_extra", extra == null ? "" : extra)
                .navigation(context);
    }

    /**
     * Web H5页面
     *
     * @param context 上下文
     * @param url 跳转地址
     * @param withoutParam 是否需要在跳转的地址后拼接参数
     */
    public final void openH5WithoutParam(@Nullable Context context, @Nullable String url, boolean withoutParam) {
        // withoutParam is stored under key_without_param exactly as passed; no default is applied
        // here.
        ARouter.getInstance()
                .build("/MuaMainPage/H5Activity")
                .withString("key_url", url)
                .withBoolean("key_without_param", withoutParam)
                .navigation(context);
    }

    /**
     * Web H5页面
     *
     * @param context 上下文
     * @param url 跳转地址
     * @param fromSource 来源标识
     */
    public final void openH5FromSource(@Nullable Context context, @Nullable String url, boolean fromSource) {
        ARouter.getInstance()
                .build("/MuaMainPage/H5Activity")
                .withString("key_url", url)
                .withBoolean("key_fromSource", fromSource)
                .navigation(context);
    }

    /**
     * Web H5页面
     *
     * @param context 上下文
     * @param url 跳转地址
     * @param fromSource 来源标识
     * @param withoutParam 是否需要在跳转的地址后拼接参数
     */
    public final void openH5WithParams(@Nullable Context context, @Nullable String url, boolean withoutParam, boolean fromSource) {
        // The arguments come as withoutParam then fromSource, the reverse of the Javadoc order.
        // Swapping them puts each value under the other key.
        ARouter.getInstance()
                .build("/MuaMainPage/H5Activity")
                .withString("key_url", url)
                .withBoolean("key_without_param", withoutParam)
                .withBoolean("key_fromSource", fromSource)
                .navigation(context);
    }

    /**
     * Web H5页面
     *
     * @param context 上下文
     * @param url 跳转地址
     * @param flags 启动方式
     */
    public final void openH5WithFlags(@Nullable Context context, @Nullable String url, int flags) {
        // withFlags replaces any flags already on the postcard with this value.
        ARouter.getInstance()
                .build("/MuaMainPage/H5Activity")
                .withString("key_url", url)
                .withFlags(flags)
                .navigation(context);
    }

}
