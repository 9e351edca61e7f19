/*
 * Object response wrapper with a boolean result; getObj autoboxes it to a Boolean, which is false
 * when the field is never assigned.
 */
package com.garvolio.im.model;

import com.garvolio.basis.http.ObjectResponse;

public class MuaResultRet implements ObjectResponse {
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
