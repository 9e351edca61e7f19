/*
 * Holds a status code, message and list of interactive message entities, which are read back
 * through the ArrayResponse getters.
 */
package com.garvolio.interactivemsg.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

@Keep
public class MuaWhoSeeMeMsgEntity_RetArr implements ArrayResponse {

    public int code;
    public String msg;
    public List<MuaInteractiveMsgEntity> retArr;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * Exposes the list as a plain Object, so callers must cast it.
     */
    @Override
    public Object getRetArr() {
        return retArr;
    }
}
