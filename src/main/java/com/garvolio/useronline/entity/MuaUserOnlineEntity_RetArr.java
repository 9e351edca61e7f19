/*
 * Holds an ArrayResponse reply whose payload is a nullable list of MuaUserOnlineEntity, next to an
 * int code and a nullable message; the fields are only read here, never set.
 */
package com.garvolio.useronline.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@Keep
public final class MuaUserOnlineEntity_RetArr implements ArrayResponse {
    /**
     * 返回码
     */
    private int code;

    /**
     * 返回消息
     */
    @Nullable
    private String msg;

    /**
     * 返回信息对象
     */
    @Nullable
    private List<MuaUserOnlineEntity> retArr;

    @Override
    @Nullable
    public String getMsg() {
        return msg;
    }

    /**
     * Hands back the list itself, typed as Object, or null.
     */
    @Override
    @Nullable
    public Object getRetArr() {
        return retArr;
    }

    @Override
    public int getCode() {
        return code;
    }
}
