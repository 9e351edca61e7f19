package model;

import androidx.annotation.Keep;

import com.garvolio.activity.entity.MuaActivityEntity;
import com.garvolio.basis.http.ObjectResponse;

/**
 * The envelope FirstChargeApi.fetchFirstChargeInfo parses (/gateway/org/first/charge/info): code,
 * msg and the first-charge activity in retObj.
 */
@Keep
public class FirstChargeInfoResponse implements ObjectResponse {
    public int code;
    public String msg;
    public MuaActivityEntity retObj;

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
