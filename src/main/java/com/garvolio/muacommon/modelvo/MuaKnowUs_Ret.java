/*
 * Holds a server reply whose payload is a MuaKnowUsResp, exposing status code, message and payload
 * through the ObjectResponse accessors for shared HTTP handling.
 */
package com.garvolio.muacommon.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaKnowUs_Ret implements ObjectResponse {

    public int code;
    public String msg;
    public MuaKnowUsResp retObj;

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
