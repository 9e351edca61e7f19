/*
 * Carries a response's code, message and MuaHotGameAndTokenEntity result through the
 * ObjectResponse getters; getObj hands back retObj as a plain Object, so callers must cast it.
 */
package com.garvolio.games.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaHotGameAndTokenEntity_Ret implements ObjectResponse {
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
    public MuaHotGameAndTokenEntity retObj;
}
