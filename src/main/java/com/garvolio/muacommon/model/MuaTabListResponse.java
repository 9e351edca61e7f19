/*
 * Response wrapper for a list of MuaTabTypeEntity items. getRetArr returns the list held in the
 * retObj field, and code and msg sit alongside it.
 */
package com.garvolio.muacommon.model;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class MuaTabListResponse implements ArrayResponse {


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
    public Object getRetArr() {
        return retObj;
    }

    public List<MuaTabTypeEntity> retObj;


}
