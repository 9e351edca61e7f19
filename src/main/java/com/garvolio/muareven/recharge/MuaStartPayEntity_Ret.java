/*
 * Holds a payment-start reply carrying a MuaStartPayEntity payload; getObj returns it typed as
 * Object, so callers cast before reading it.
 */
package com.garvolio.muareven.recharge;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaStartPayEntity_Ret implements ObjectResponse {


    public int code;
    public MuaStartPayEntity retObj;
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
