/*
 * Wraps a list response of MuaTopicEntity items, returned through the ArrayResponse getters.
 */
package com.garvolio.moments.entity;

import com.garvolio.basconfig.entity.MuaTopicEntity;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class MuaTopicListEntity_RetArr implements ArrayResponse {

    public int code;

    public String msg;

    /**
     * Unlike the list fields mapped to retObj, this one carries no key annotation.
     */
    public List<MuaTopicEntity> retArr;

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
