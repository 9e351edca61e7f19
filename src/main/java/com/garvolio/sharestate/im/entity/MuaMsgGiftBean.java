/*
 * Gift message payload: the gift id, name, icon, coin value and count, a single flag, and the
 * icons and user ids of the other party and the own party. The class only stores values and never
 * computes totals or checks ranges.
 */
package com.garvolio.sharestate.im.entity;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

/**
 * 消息-im下发的自定义礼物消息实体bean类
 */
@Keep
public final class MuaMsgGiftBean {
    @Nullable
    private Long id = Long.valueOf(0L);
    /**
     * Boxed with a 0 default, so getGiftCoin returns 0 unless a caller or deserializer sets null.
     */
    @Nullable
    private Integer giftCoin = Integer.valueOf(0);
    @Nullable
    private String giftIcon;
    @Nullable
    private String giftName;
    /**
     * A primitive, so an unset count reads as 0 and can never be null.
     */
    private int giftCount;
    private boolean isSingle ;
    @Nullable
    private String otherIcon;
    /**
     * A primitive long, so a missing uid reads as 0, unlike the boxed id, which can become null.
     */
    private long otherUid;
    @Nullable
    private String ownIcon;
    private long ownUid;


    public final boolean isSingle() {
        return isSingle;
    }

    public final void setSingle(boolean value) {
        isSingle = value;
    }

    @Nullable
    public final Integer getGiftCoin() {
        return this.giftCoin;
    }

    public final void setGiftCoin(@Nullable Integer value) {
        this.giftCoin = value;
    }

    public final int getGiftCount() {
        return this.giftCount;
    }

    public final void setGiftCount(int value) {
        this.giftCount = value;
    }

    @Nullable
    public final String getGiftIcon() {
        return this.giftIcon;
    }

    public final void setGiftIcon(@Nullable String value) {
        this.giftIcon = value;
    }

    @Nullable
    public final String getGiftName() {
        return this.giftName;
    }

    public final void setGiftName(@Nullable String value) {
        this.giftName = value;
    }

    @Nullable
    public final Long getId() {
        return this.id;
    }

    public final void setId(@Nullable Long value) {
        this.id = value;
    }

    @Nullable
    public final String getOtherIcon() {
        return this.otherIcon;
    }

    public final void setOtherIcon(@Nullable String value) {
        this.otherIcon = value;
    }

    public final long getOtherUid() {
        return this.otherUid;
    }

    public final void setOtherUid(long value) {
        this.otherUid = value;
    }

    @Nullable
    public final String getOwnIcon() {
        return this.ownIcon;
    }

    public final void setOwnIcon(@Nullable String value) {
        this.ownIcon = value;
    }

    public final long getOwnUid() {
        return this.ownUid;
    }

    public final void setOwnUid(long value) {
        this.ownUid = value;
    }
}
