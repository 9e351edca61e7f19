/*
 * Response wrapper for a list of MuaRoomUserBaseEntity users. code and msg come from the
 * ArrayResponse getters, and getRetArr returns retArr untyped.
 */
package com.garvolio.muacommon.model;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class MuaRoomUserListResponse implements ArrayResponse {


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
    public Object getRetArr() {
        return retArr;
    }

    public List<MuaRoomUserBaseEntity> retArr;


}
