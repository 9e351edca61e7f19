/*
 * Pairs code and message with one MuaUserBlackEntity returned by getObj; @Keep stops code
 * shrinking from removing or renaming the class and its fields.
 */
package com.garvolio.usercenter.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.usercenter.model.MuaUserBlackEntity;

@Keep
public class MuaUserBlackEntity_Ret implements ObjectResponse {
    public int code;
    public String msg;
    public MuaUserBlackEntity retObj;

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
