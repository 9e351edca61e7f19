/*
 * Holds a server response whose payload is a single boolean, exposed with its code and message
 * through ObjectResponse.
 */
package com.garvolio.pk.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaPkPermissionEntity_Ret implements ObjectResponse {
    public boolean retObj;
    public int code;
    public String msg;
    public String message;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        // A non-null msg wins even when empty; message is used only when msg is null.
        return msg == null ? message : msg;
    }

    @Override
    public Object getObj() {
        // The primitive is boxed into a Boolean, so this never returns null.
        return retObj;
    }
}
