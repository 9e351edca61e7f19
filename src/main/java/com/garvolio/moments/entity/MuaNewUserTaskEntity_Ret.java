/*
 * Wraps a response whose result is a MuaNewUserTaskBean. The static helpers test only the code
 * passed to them, 1 or 0, and read no instance field.
 */
package com.garvolio.moments.entity;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.usercenter.model.MuaNewUserTaskBean;

@Keep
public class MuaNewUserTaskEntity_Ret implements ObjectResponse {

	public int code;

	public String msg;

	public MuaNewUserTaskBean retObj;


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
		// Returns the bean reference, which is null when unset.
		return retObj;
	}
}
