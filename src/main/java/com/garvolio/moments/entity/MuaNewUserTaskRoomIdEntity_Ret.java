/*
 * Holds a response code, message and integer result behind ObjectResponse; the static helpers test
 * a passed code for 1 or 0.
 */
package com.garvolio.moments.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

@Keep
public class MuaNewUserTaskRoomIdEntity_Ret implements ObjectResponse {

	public int code;

	public String msg;

	public int retObj;


	public static boolean hadNewAttentionMoment(int code) {
		return (code == 1);
	}

	public static boolean noNewAttentionMoment(int code) {
		return (code == 0);
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	@Override
	public Object getObj() {
		// Autoboxes retObj, so the result is never null and reads 0 when unset.
		return retObj;
	}
}
