/*
 * Holds one server reply whose payload is a MuaRecommendEntity; getObj returns retObj typed as
 * Object, and @Keep stops shrinking from renaming or removing the fields.
 */
package com.garvolio.msgcontrol.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuRecommendEntity_Ret implements ObjectResponse {

    public int code;
    public String msg;
    public MuRecommendEntity retObj;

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
