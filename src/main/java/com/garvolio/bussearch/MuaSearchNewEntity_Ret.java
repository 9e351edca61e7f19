/*
 * Kept response wrapper whose ObjectResponse getters return the public code, msg and retObj fields
 * directly; getObj gives the MuaSearchNewEntity as an Object, or null when it is unset.
 */
package com.garvolio.bussearch;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaSearchNewEntity_Ret implements ObjectResponse {

    public int code;
    @Override
    public int getCode() {
        return code;
    }
    public String msg;
    @Override
    public String getMsg() {
        return msg;
    }
    public MuaSearchNewEntity retObj;
    @Override
    public Object getObj() {
        return retObj;
    }

}
