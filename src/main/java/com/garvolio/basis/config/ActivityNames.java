/*
 * Holds the IM chat activity's name as a compile-time constant, which callers get inlined when
 * they are built.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * Activity名称常量
 */
public final class ActivityNames {

    @NotNull
    public static final String imChatActivityName = "MuaImChatActivity";
    @NotNull
    public static final ActivityNames instance = new ActivityNames();

    private ActivityNames() {
    }
}
