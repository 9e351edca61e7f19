/*
 * Holds a friend-list response whose code arrives as text: getCode turns that text into an int
 * through isNumber, getMsg falls back from msg to message, and getRetArr returns the list as
 * Object.
 */
package com.garvolio.usercenter.modelvo;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import com.google.gson.annotations.SerializedName;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;
import java.util.regex.Pattern;

@Keep
public class MuaFriendEntity_RetArr implements ArrayResponse {

    public String code;
    public String msg;
    public String message;

    /**
     * Both fastjson and Gson read the JSON key retObj into this list.
     */
    @JSONField(name = "retObj")
    @SerializedName(value = "retObj")
    public List<MuaFriendEntity> retArr;

    static final String Number = "[0-9]+";
    public static boolean isNumber(String str) {
        if (str == null) {
            return false;
        }
        Pattern pattern = Pattern.compile(Number);
        return pattern.matcher(str).matches();
    }

    @Override
    public int getCode() {
        try {
            if(isNumber(code)) {
                // Only all-digit text gets here: "200" gives 200, "-1" or null gives 0, and
                // "99999999999" overflows int, throws, and ends at -1.
                return Integer.parseInt(code);
            }else {
                return 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public String getMsg() {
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
