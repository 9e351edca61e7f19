/*
 * Array response carrying a numeric code, two possible message fields and a MuaGroupPhotoEntity
 * list that getRetArr returns as Object.
 */
package com.garvolio.usercenter.modelvo;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.usercenter.model.MuaGroupPhotoEntity;

import java.util.List;

@Keep
public class MuaGroupPhotoEntity_RetArr implements ArrayResponse {


    public int code;
    public String msg;
    public String message;
    public List<MuaGroupPhotoEntity> retArr;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        // message is returned only when msg is null, so either key can carry the text.
        if (msg == null) {
            return message;
        }
        return msg;
    }

    @Override
    public Object getRetArr() {
        return retArr;
    }
}
