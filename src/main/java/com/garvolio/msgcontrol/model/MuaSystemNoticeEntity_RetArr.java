/*
 * Carries a server reply with code, msg and a list of MuaSystemNoticeEntity; the ArrayResponse
 * getters return the fields as they stand, and @Keep stops shrinking from renaming or removing
 * them.
 */
package com.garvolio.msgcontrol.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

@Keep
public class MuaSystemNoticeEntity_RetArr implements ArrayResponse {

    public int code;
    public String msg;
    public List<MuaSystemNoticeEntity> retArr;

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
