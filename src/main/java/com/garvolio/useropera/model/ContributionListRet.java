/*
 * Holds a list-shaped response body made of a code, a message and a list of MuaContributionEntity
 * items, and exposes them through the ArrayResponse getters, with the list returned untyped as
 * Object.
 */
package com.garvolio.useropera.model;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

/**
 * 用户贡献榜   的返回体对象
 */
public class ContributionListRet implements ArrayResponse {


    public int code;
    public List<MuaContributionEntity> retArr;
    public String msg;

    @Override
    public Object getRetArr() {
        return retArr;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getCode() {
        return code;
    }
}
