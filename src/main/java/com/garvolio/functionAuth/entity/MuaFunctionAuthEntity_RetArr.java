package com.garvolio.functionAuth.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

/**
 * The envelope FunctionAuthUtil.queryFuncAuth parses: code, msg and one MuaFunctionAuthEntity per asked function in
 * retArr.
 */
@Keep
public class MuaFunctionAuthEntity_RetArr implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaFunctionAuthEntity> retArr;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public Object getRetArr() {
        return retArr;
    }
}
