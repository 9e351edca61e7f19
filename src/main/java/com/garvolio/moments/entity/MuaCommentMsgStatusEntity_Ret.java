/*
 * Wraps a response whose result is a nullable Integer, with msg falling back to message.
 */
package com.garvolio.moments.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaCommentMsgStatusEntity_Ret implements ObjectResponse {

	public int code;

	public String msg;
	public String message;

	public Integer retObj;

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getMsg() {
		if (msg == null) {
			return message;
		}
		return msg;
	}

	@Override
	public Object getObj() {
		// Returns the boxed value as is, so null when retObj was never set.
		return retObj;
	}
}
