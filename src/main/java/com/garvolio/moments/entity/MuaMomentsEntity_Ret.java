/*
 * Wraps a response whose result is one MuaMomentsEntity, read through the ObjectResponse getters.
 */
package com.garvolio.moments.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaMomentsEntity_Ret implements ObjectResponse {

	public int code;

	public String msg;
	public String message;

	public MuaMomentsEntity retObj;

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getMsg() {
		// Only a null msg falls back to message; an empty msg is returned.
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
