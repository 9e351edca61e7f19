/*
 * Holds an ObjectResponse reply made of an int code, a nullable message and a nullable map of
 * string keys to Long values; no code in this class assigns these fields.
 */
package com.garvolio.useronline.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

@Keep
public final class MuaOnlineStatusEntity_Ret implements ObjectResponse {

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
    private Map<String, Long> retObj;

    @Override
    @Nullable
    public String getMsg() {
        return msg;
    }

    /**
     * Returns the map itself, typed as Object, or null when the reply had none.
     */
    @Override
    @Nullable
    public Object getObj() {
        return retObj;
    }

    @Override
    public int getCode() {
        return code;
    }
}
