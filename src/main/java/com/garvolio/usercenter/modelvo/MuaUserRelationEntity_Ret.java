/*
 * Pairs a status code and message with one MuaUserRelationEntity, which getObj returns as Object
 * for the caller to cast back.
 */
package com.garvolio.usercenter.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaUserRelationEntity_Ret implements ObjectResponse {

    public int code;
    public String msg;
    public MuaUserRelationEntity retObj;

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
