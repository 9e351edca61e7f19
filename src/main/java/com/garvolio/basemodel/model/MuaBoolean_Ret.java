/*
 * Holds a reply with a code, a message and a Boolean payload. getObj is narrowed to return
 * Boolean, which stays null unless set.
 */
package com.garvolio.basemodel.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaBoolean_Ret implements ObjectResponse {

    public Boolean retObj;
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
    public Boolean getObj() {
        return retObj;
    }
}
