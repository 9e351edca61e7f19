/*
 * Pairs a status code and message with one MuaUserStatusEntity, which getObj returns as Object, so
 * a caller casts it back before use.
 */
package com.garvolio.usercenter.modelvo;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.usercenter.model.MuaUserStatusEntity;

public class MuaUserStatusRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaUserStatusEntity retObj;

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
