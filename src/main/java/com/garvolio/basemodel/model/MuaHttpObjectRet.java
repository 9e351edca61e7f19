/*
 * Holds a reply with a code, message text and an untyped payload that getObj returns as it was
 * stored.
 */
package com.garvolio.basemodel.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaHttpObjectRet implements ObjectResponse {

    public int code;
    public String msg;
    public String message;
    public Object retObj;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        // Falls back to message when msg is null, so either JSON key can supply the text.
        return msg == null ? message : msg;
    }


    @Override
    public Object getObj() {
        return retObj;
    }
}
