/*
 * Wraps one MuaJoinRoomEntity with a code and message behind the ObjectResponse getters; getObj
 * returns it as Object, and @Keep shields the class from shrinking.
 */
package com.garvolio.useropera.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaJoinRoomEntity_Ret implements ObjectResponse {

    public int code;
    public MuaJoinRoomEntity retObj;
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
