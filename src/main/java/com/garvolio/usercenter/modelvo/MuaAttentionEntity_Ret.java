/*
 * Pairs a status code and message with one MuaAttentionEntity, which getObj hands back as Object,
 * so a caller must cast it to use it.
 */
package com.garvolio.usercenter.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaAttentionEntity_Ret implements ObjectResponse {
    public int code;
    public String msg;
    public MuaAttentionEntity retObj;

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
}
