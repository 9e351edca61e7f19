/*
 * Holds a code, a message and one MuaLeaveRoomEntity, exposed through the ObjectResponse getters;
 * @Keep keeps code shrinking from removing or renaming the class.
 */
package com.garvolio.useropera.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaLeaveRoomEntity_Ret implements ObjectResponse {

    public int code;
    public MuaLeaveRoomEntity retObj;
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
