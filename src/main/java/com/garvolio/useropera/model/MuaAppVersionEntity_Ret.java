/*
 * Wraps one MuaAppVersionEntity with a code and message behind the ObjectResponse getters; @Keep
 * keeps code shrinking from removing or renaming the class and fields.
 */
package com.garvolio.useropera.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaAppVersionEntity_Ret implements ObjectResponse {

    public int code;
    public String msg;
    public MuaAppVersionEntity retObj;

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
