package com.garvolio.muacommon.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaRedPacketEntity_Ret implements ObjectResponse {
    public MuaRedPacketEntity retObj;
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
    public Object getObj() {
        return retObj;
    }
}
