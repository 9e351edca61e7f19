/*
 * Array response wrapper: code and msg pass straight through, and getRetArr hands back the typed
 * MuaAnchorToolEntity list as a plain Object.
 */
package com.garvolio.im.model;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class MuaAnchorToolRet implements ArrayResponse{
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

    public List<MuaAnchorToolEntity> retArr;

    @Override
    public Object getRetArr() {
        return retArr;
    }
}
