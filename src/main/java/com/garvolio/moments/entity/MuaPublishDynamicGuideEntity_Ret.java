/*
 * Carries a response code, two message fields and a MuaPublishDynamicGuideEntity result, read
 * through ObjectResponse.
 */
package com.garvolio.moments.entity;

import com.garvolio.basis.http.ObjectResponse;

public class MuaPublishDynamicGuideEntity_Ret implements ObjectResponse {
    public int code;

    public String msg;
    public String message;

    public MuaPublishDynamicGuideEntity retObj;


    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        // Falls back to message only when msg is null.
        if (msg == null) {
            return message;
        }
        return msg;
    }

    @Override
    public Object getObj() {
        return retObj;
    }

}
