/*
 * Carries an object-shaped response body: a code, a message and one MuaCountryCityRegionEntity,
 * which getObj hands back typed only as Object, so callers must cast.
 */
package com.garvolio.useropera.model;

import com.garvolio.basis.http.ObjectResponse;

/**
 * app 国家    返回信息
 */
public class CountryCityRegionRet implements ObjectResponse {

    public int code;
    public MuaCountryCityRegionEntity retObj;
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
