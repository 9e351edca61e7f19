/*
 * Holds three string constants: headline, plus onSendUserBroadcast and onDeleteUserBroadcast for
 * sending and deleting a user broadcast, all inlined into callers at build time.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * 用户广播相关行为常量
 */
public final class UserBroadcastActions {

    @NotNull
    public static final String headlineKey = "headline";
    @NotNull
    public static final String sendUserBroadcastKey = "onSendUserBroadcast";
    @NotNull
    public static final String deleteUserBroadcastKey = "onDeleteUserBroadcast";
    @NotNull
    public static final UserBroadcastActions instance = new UserBroadcastActions();

    private UserBroadcastActions() {
    }
}
