/*
 * Pairs a status code and message with one MuaUpdateEntity, which getObj returns as Object, so
 * callers cast it back to reach its fields.
 */
package com.garvolio.usercenter.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.usercenter.model.MuaUpdateEntity;

@Keep
public class MuaUpdateEntity_Ret implements ObjectResponse {
    public int code;
    public String msg;
    public MuaUpdateEntity retObj;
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
