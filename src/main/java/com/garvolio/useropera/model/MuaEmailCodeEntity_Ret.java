/*
 * Exposes retArr, declared as a plain Object, through getObj, so callers must cast it themselves;
 * businessCode is stored alongside code and msg, but no getter returns it.
 */
package com.garvolio.useropera.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

/**
 * 邮箱 因为返回的 retArr
 */
@Keep
public class MuaEmailCodeEntity_Ret implements ObjectResponse {

    public int code;
    public Object retArr;
    public String msg;
    public Object businessCode;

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
        return retArr;
    }

}
