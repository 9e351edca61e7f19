/*
 * Holds a list response whose code arrives as a string and is turned into an int when read. msg
 * falls back to message, and Gson fills the list from the key retObj.
 */
package com.garvolio.moments.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class MuaMomentsEntity_RetArr implements ArrayResponse {

	/**
	 * One or more ASCII digits with no sign, so "-1" does not match.
	 */
	static final String Number = "[0-9]+";

	public String code;

	public String msg;
	public String message;

	@SerializedName("retObj")
	@JSONField(name = "retObj")
	public List<MuaMomentsEntity> retArr;

	public static boolean isNumber(String str) {
		if (str == null) {
			return false;
		}
		Pattern pattern = Pattern.compile(Number);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	@Override
	public int getCode() {
		try {
			// A null or non-digit code gives 0. A digit string too big for int, such as
			// "3000000000", makes parseInt throw, which returns -1.
			if (isNumber(code)) {
				return Integer.parseInt(code);
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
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
