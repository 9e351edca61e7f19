/*
 * Object response wrapper whose payload is a map from string keys to ChatScriptStatistics,
 * returned untyped by getObj; @Keep stops shrinking from stripping or renaming it.
 */
package com.garvolio.im.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

import java.util.Map;

@Keep
public class MuaAppChatScript_Ret implements ObjectResponse {
    public int code;
    public String msg;
    public Map<String, ChatScriptStatistics> retObj;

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
