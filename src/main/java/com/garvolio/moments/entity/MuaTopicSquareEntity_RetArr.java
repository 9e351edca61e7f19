/*
 * Wraps a list response of MuaTopicSquareEntity items, returned as is through the ArrayResponse
 * getters.
 */
package com.garvolio.moments.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

@Keep
public class MuaTopicSquareEntity_RetArr implements ArrayResponse {

    public int code;

    public String msg;

    /**
     * No key annotation, unlike the list fields mapped to retObj.
     */
    public List<MuaTopicSquareEntity> retArr;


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
