/*
 * Pairs a status code and message with one MuaUserHomePage, which getObj hands back as Object for
 * the caller to cast.
 */
package com.garvolio.usercenter.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaUserHomePage_Ret implements ObjectResponse {
    public int code;
    public String msg;
    public MuaUserHomePage retObj;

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
