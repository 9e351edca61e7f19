/*
 * Wraps a status code, a message and one MuaAppIndividuationConfigEntity behind the ObjectResponse
 * getters, where getObj returns the entity as Object for the caller to cast back.
 */
package com.garvolio.usercenter.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaAppIndividuationConfigVo_Ret implements ObjectResponse {
    public int code;
    public String msg;
    public MuaAppIndividuationConfigEntity retObj;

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
