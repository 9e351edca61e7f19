/*
 * Holds a server reply carrying a MuaUserImgEntity payload; getObj returns it typed as Object, so
 * callers must cast to reach its fields.
 */
package com.garvolio.muacommon.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaUserImgEntity_Ret implements ObjectResponse {

    public int code;
    public MuaUserImgEntity retObj;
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
