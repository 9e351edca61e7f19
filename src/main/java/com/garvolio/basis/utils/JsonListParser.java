/*
 * Converts the fastjson array stored under one key into a list of objects of the given class.
 */
package com.garvolio.basis.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonListParser<T> {

    @SuppressWarnings("unchecked")
    public List<T> parseJsonList(JSONObject jsonObject, String key, Class<?> clazz) {
        JSONArray tArray = jsonObject.getJSONArray(key);

        // A missing key or an empty array gives a new empty list, never null.
        if (null == tArray || tArray.size() < 1) {
            return new ArrayList<>();
        }

        List<T> list = new ArrayList<>();

        for (int i = 0; i < tArray.size(); i++) {
            JSONObject item = tArray.getJSONObject(i);
            list.add((T) item.toJavaObject(clazz));
        }

        return list;
    }

}
