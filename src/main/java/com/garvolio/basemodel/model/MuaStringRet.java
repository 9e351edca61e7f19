/*
 * Holds a reply with a code, a message and a String payload. getObj is narrowed to return String.
 */
package com.garvolio.basemodel.model;

import com.garvolio.basis.http.ObjectResponse;

public class MuaStringRet implements ObjectResponse {

    public int code;
    public String msg;

    public String retObj;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String getObj() {
        return retObj;
    }
}
