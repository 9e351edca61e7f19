/*
 * Holds a server reply whose payload is a plain String; getObj narrows its return type to String,
 * so callers need no cast.
 */
package com.garvolio.muacommon.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaRandomNickName_Ret implements ObjectResponse {
    public int code;
    public String msg;
    public String retObj;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String getObj() {
        return retObj;
    }
}
