/*
 * Object response wrapper with a boolean payload; getObj autoboxes retObj, so callers cast the
 * result to Boolean.
 */
package com.garvolio.im.model;

import com.garvolio.basis.http.ObjectResponse;

public class MuaFlagRet implements ObjectResponse {

    public int code;
    public String msg;
    public boolean retObj;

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
