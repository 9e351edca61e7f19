/*
 * Array response whose fields are named message and data rather than msg and retArr; getMsg and
 * getRetArr expose them under the ArrayResponse names, the list holding MuaGiftRecordEntity items.
 */
package com.garvolio.usercenter.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.usercenter.model.MuaGiftRecordEntity;

import java.util.List;

@Keep
public class MuaUserGiftRecordEntity_RetArr implements ArrayResponse {

    public int code;
    public String message;
    public List<MuaGiftRecordEntity> data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public Object getRetArr() {
        return data;
    }
}
