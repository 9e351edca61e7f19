/*
 * Shares one Gson instance with default settings, which is created on the first getGson call
 * rather than when the class loads.
 */
package com.garvolio.framework.utils;

import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

/**
 * Info: 序列化与反序列化
 */
@androidx.compose.runtime.internal.StabilityInferred(parameters = 0)
public final class GsonUtils {
    public static final int VERSION = 8;
    @NotNull
    public static final GsonUtils INSTANCE = new GsonUtils();
    @NotNull
    private static final Lazy gsonLazy = LazyKt.lazy(GsonUtils::createGson);

    private GsonUtils() {
    }

    @NotNull
    public final Gson getGson() {
        return (Gson) gsonLazy.getValue();
    }

    private static final Gson createGson() {
        return new Gson();
    }
}
