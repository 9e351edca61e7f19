/*
 * Response holder implementing ObjectResponse: getCode() and getMsg() return code and msg, and
 * getObj() returns retObj, a MuaOssTokenEntity.
 */
package com.garvolio.basis.bean;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaOssTokenEntity_Ret implements ObjectResponse {
    public int code;
    public String msg;
    /**
     * Held with the other fields, but no accessor here returns it.
     */
    public Object retStr;
    public MuaOssTokenEntity retObj;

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
