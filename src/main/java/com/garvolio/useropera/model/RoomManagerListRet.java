/*
 * Carries a list-shaped response body with a code, a message and a list of MuaRoomManagerEntity
 * items, exposed through the ArrayResponse getters, with the list returned as Object.
 */
package com.garvolio.useropera.model;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

/**
 * 操作特权员   的返回对象
 */
public class RoomManagerListRet implements ArrayResponse {

    public int code;
    public List<MuaRoomManagerEntity> retArr;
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
}
