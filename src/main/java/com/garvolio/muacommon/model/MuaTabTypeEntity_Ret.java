/*
 * Response wrapper whose payload maps Integer keys to lists of MuaTabEntity. getObj returns that
 * map untyped, while code and msg come from their own getters.
 */
package com.garvolio.muacommon.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

import java.util.List;
import java.util.Map;

@Keep
public class MuaTabTypeEntity_Ret implements ObjectResponse {
    public Map<Integer, List<MuaTabEntity>> retObj;
    public int code;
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
