package ui;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.functionAuth.entity.MuaShowLimitEntity;

/**
 * The envelope of ShowLimitApi.requestShowLimit: code, msg and, in retObj, the limits.
 */
@Keep
public class ShowLimitRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaShowLimitEntity retObj;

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
        return retObj;
    }
}
