/*
 * Array response wrapper whose getters return the public fields as they are set, so getRetArr
 * yields the MuaRoomSearchEntity list as an Object, or null if the list is unset.
 */
package com.garvolio.bussearch;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class MuaRoomSearchList_Ret implements ArrayResponse {

    public int code;

    @Override
    public int getCode() {
        return code;
    }

    //|String|返回信息
    public String msg;

    @Override
    public String getMsg() {
        return msg;
    }

    public List<MuaRoomSearchEntity> retArr;

    @Override
    public Object getRetArr() {
        return retArr;
    }
}
