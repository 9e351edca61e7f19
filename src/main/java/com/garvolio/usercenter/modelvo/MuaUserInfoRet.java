/*
 * Pairs a status code and message with one MuaUserInfoEntity, which getObj returns as Object for
 * callers to cast back.
 */
package com.garvolio.usercenter.modelvo;

import com.garvolio.basis.http.ObjectResponse;

public class MuaUserInfoRet implements ObjectResponse {
    public int code ;
    public String msg;
    public MuaUserInfoEntity retObj;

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
