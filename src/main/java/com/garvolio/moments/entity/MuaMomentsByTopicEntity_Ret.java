/*
 * Carries a response code, two possible message fields and a MuaMomentsByTopicEntity result, all
 * read through ObjectResponse.
 */
package com.garvolio.moments.entity;

import com.garvolio.basis.http.ObjectResponse;

/**
 * 根据话题查询出来话题内容
 */
public class MuaMomentsByTopicEntity_Ret implements ObjectResponse {
    public int code;

    public String msg;
    public String message;

    public MuaMomentsByTopicEntity retObj;


    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        // Only a null msg switches to message; an empty string counts as present.
        if (msg == null) {
            return message;
        }
        return msg;
    }

    @Override
    public Object getObj() {
        return retObj;
    }

}
