package com.garvolio.moments.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * List response whose JSON key differs from the field name.
 */
@Keep
public class MuaCommentEntity_RetArr implements ArrayResponse {

	public int code;

	public String msg;

	/**
	 * Gson reads the JSON key "retObj" into this field; JSONField carries the same key.
	 */
	@SerializedName("retObj")
	@JSONField(name = "retObj")
	public List<MuaCommentEntity> retArr;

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
