/*
 * Holds a status code, message and one medal wall entity, which are read back through the
 * ObjectResponse getters.
 */
package com.garvolio.medal.model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaMedalWallEntity_Ret implements ObjectResponse {
    public int code;
    public String msg;

    public MuaMedalWallEntity retObj;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * Returns the entity as an Object, which is null when retObj was never set.
     */
    @Override
    public Object getObj() {
        return retObj;
    }
}
