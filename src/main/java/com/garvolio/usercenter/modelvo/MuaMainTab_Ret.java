/*
 * Object response whose payload is a list of MuaMainTabEntity rather than a single entity; getObj
 * returns that list, so a caller casting it must cast to List.
 */
package com.garvolio.usercenter.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.usercenter.model.MuaMainTabEntity;

import java.util.List;

@Keep
public class MuaMainTab_Ret implements ObjectResponse {

    public int code;
    public String msg;
    public List<MuaMainTabEntity> retArr;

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
        return retArr;
    }
}
