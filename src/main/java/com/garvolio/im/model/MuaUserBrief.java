/*
 * Serializable bean summarising one user for lists: avatar, nickname, id, VIP grade, minutes since
 * last activity, and int flags for greeting, new and online state.
 */
package com.garvolio.im.model;

import java.io.Serializable;

public class MuaUserBrief implements Serializable {
    private String avatar;
    /**
     * hadSayHi, isNew and isOnline are raw ints with no boolean accessors here, so callers compare
     * the values themselves.
     */
    private int hadSayHi;
    private int isNew;
    private int isOnline;
    /**
     * A count of minutes, stored as an int with no unit conversion in this class.
     */
    private int lastActivityMin;
    private String nickname;
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long userId;
    private int vipGrade;


    public String getAvatar() {
        return avatar;
    }

    public int getHadSayHi() {
        return hadSayHi;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getLastActivityMin() {
        return lastActivityMin;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUserId() {
        return userId;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHadSayHi(int hadSayHi) {
        this.hadSayHi = hadSayHi;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setLastActivityMin(int lastActivityMin) {
        this.lastActivityMin = lastActivityMin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }
}
