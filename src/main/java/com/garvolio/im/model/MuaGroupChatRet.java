/*
 * Object response wrapper carrying a MuaGroupChatEntity payload, returned untyped from getObj next
 * to pass-through code and msg.
 */
package com.garvolio.im.model;

import com.garvolio.basis.http.ObjectResponse;

public class MuaGroupChatRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaGroupChatEntity retObj;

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
