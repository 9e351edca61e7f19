/*
 * Holds a list-shaped response body: a code, a message and a list of MuaRoomChannelEntity items,
 * which getRetArr returns typed only as Object.
 */
package com.garvolio.useropera.model;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class RoomChannelListRet implements ArrayResponse {

    public int code;
    public List<MuaRoomChannelEntity> retArr;
    public String msg;

    @Override
    public Object getRetArr() {
        return retArr;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getCode() {
        return code;
    }
}
