/*
 * Object response wrapper with a boolean status payload, autoboxed to Boolean by getObj; same
 * shape as MuaResultRet and MuaFlagRet.
 */
package com.garvolio.im.model;

import com.garvolio.basis.http.ObjectResponse;

public class MuaStatusRet implements ObjectResponse {
    public boolean retObj;
    public int code;
    public String msg;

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
