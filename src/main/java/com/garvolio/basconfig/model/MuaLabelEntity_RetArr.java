/*
 * Holds a reply whose payload is a list of MuaLabelEntity, returned by getRetArr.
 */
package com.garvolio.basconfig.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class MuaLabelEntity_RetArr implements ArrayResponse {

    public int code;
    public String msg;

    /**
     * Gson and fastjson both bind the JSON key retObj to this list, even though the field is named
     * retArr.
     */
    @SerializedName("retObj")
    @JSONField(name = "retObj")
    public List<MuaLabelEntity> retArr;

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
