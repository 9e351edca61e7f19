/*
 * Carries a response's code, message and Boolean result through the ObjectResponse getters; retObj
 * is boxed, so getObj returns null while it is unset.
 */
package com.garvolio.games.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

/**
 * 是否授权
 */
@Keep
public class MuaHasAuthHotGameEntity_Ret implements ObjectResponse {
    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public Object getObj() {
        return retObj;
    }

    public int code;
    public String msg;
    public Boolean retObj;
}
