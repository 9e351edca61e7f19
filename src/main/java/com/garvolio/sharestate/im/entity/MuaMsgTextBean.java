/*
 * Text message payload: the full and simplified text, an at-type code with its list of mentioned
 * users, and read and pinned flags. hasAtUsers decides from atType alone. It can therefore be true
 * while atUsers is null or empty, and false while the list has entries.
 */
package com.garvolio.sharestate.im.entity;

import androidx.annotation.Keep;

import com.garvolio.atuser.entity.MuaAtUserEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 消息-im下发的文字消息实体bean类
 */
@Keep
public final class MuaMsgTextBean {
    private int atType;
    @Nullable
    private List<MuaAtUserEntity> atUsers;
    private boolean hadRead;
    private boolean isTop;
    @Nullable
    private String simpleTxt;
    @Nullable
    private String txt;

    public final int getAtType() {
        return this.atType;
    }

    public final void setAtType(int value) {
        this.atType = value;
    }

    @Nullable
    public final List<MuaAtUserEntity> getAtUsers() {
        return this.atUsers;
    }

    public final void setAtUsers(@Nullable List<MuaAtUserEntity> list) {
        // Stores the given list reference as is, so later changes to that list show through
        // getAtUsers.
        this.atUsers = list;
    }

    public final boolean getHadRead() {
        return this.hadRead;
    }

    public final void setHadRead(boolean value) {
        this.hadRead = value;
    }

    public final boolean isTop() {
        return this.isTop;
    }

    public final void setTop(boolean value) {
        this.isTop = value;
    }

    @Nullable
    public final String getSimpleTxt() {
        return this.simpleTxt;
    }

    public final void setSimpleTxt( @Nullable String str) {
        this.simpleTxt = str;
    }

    public final boolean hasAtUsers() {
        // Any positive atType counts: 1 or 2 give true, while 0 or a negative value give false.
        // The list is never consulted.
        return this.atType > 0;
    }

    @Nullable
    public final String getTxt() {
        return this.txt;
    }

    public final void setTxt(@Nullable String value) {
        this.txt = value;
    }
}
