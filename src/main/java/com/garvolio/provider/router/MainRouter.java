package com.garvolio.provider.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless singleton. Every method except openSearch targets the same MainActivity route.
 */
public final class MainRouter {
    @NotNull
    public static final MainRouter INSTANCE = new MainRouter();

    private MainRouter() {
    }

    /**
     * 主页
     *
     * @param context 上下文
     */
    public final void openMain(@Nullable Context context) {
        ARouter.getInstance().build("/MuaMainPage/MainActivity").navigation(context);
    }

    /**
     * 主页
     *
     * @param context 上下文
     * @param flags 标识
     * @param addFlags 追加的标识
     * @param callback 回调
     */
    public final void openMainWithFlags(@Nullable Context context, int flags, int addFlags, @Nullable NavigationCallback callback) {
        // withFlags must come first, because it replaces the flags, and addFlags then ORs more in.
        // Example: flags 0x10000000 with addFlags 0x00008000 gives 0x10008000.
        ARouter.getInstance().build("/MuaMainPage/MainActivity").withFlags(flags).addFlags(addFlags).navigation(context, callback);
    }

    /**
     * 主页-搜索界面
     */
    public final void openSearch() {
        // No context is passed here, so ARouter picks the context itself.
        ARouter.getInstance().build("/MuaMainPage/MuaSearchActivity").navigation();
    }

    /**
     * 主页
     *
     * @param context 上下文
     * @param callback 回调
     */
    public final void openMainWithCallback(@Nullable Context context, @Nullable NavigationCallback callback) {
        // callback may be null and is handed to ARouter as is.
        ARouter.getInstance().build("/MuaMainPage/MainActivity").navigation(context, callback);
    }

    /**
     * 主页
     *
     * @param context 上下文
     * @param flags 标识
     * @param callback 回调
     */
    public final void openMainWithFlagsAndCallback(@Nullable Context context, int flags, @Nullable NavigationCallback callback) {
        ARouter.getInstance().build("/MuaMainPage/MainActivity").withFlags(flags).navigation(context, callback);
    }

}
