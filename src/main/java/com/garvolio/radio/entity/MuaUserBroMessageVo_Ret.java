/*
 * Wraps a server reply holding a status code, a text and a broadcast-list object.
 */
package com.garvolio.radio.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaUserBroMessageVo_Ret implements ObjectResponse {
    public String msg;
    public String message;
    public int code;
    public MuaUserBroadcastListVo retObj;

    @Override
    public int getCode() {
        return code;
    }

    /**
     * Falls back to message only when msg is null, so an empty msg still wins.
     */
    @Override
    public String getMsg() {
        if(msg==null){
            return message;
        }
        return msg;
    }

    @Override
    public Object getObj() {
        return retObj;
    }
}
