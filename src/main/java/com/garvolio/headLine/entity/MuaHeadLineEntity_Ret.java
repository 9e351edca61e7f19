/*
 * Wraps a server reply holding a status code, a headline payload and a message stored under either
 * of two fields, read through the ObjectResponse accessors.
 */
package com.garvolio.headLine.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaHeadLineEntity_Ret implements ObjectResponse {
    public int code;
    public MuaHeadLineEntity retObj;
    public String message;
    public String msg;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        // msg wins whenever it is non-null, even when empty; message is used only when msg is
        // null.
        return msg == null?message:msg;
    }

    @Override
    public Object getObj() {
        return retObj;
    }
}
