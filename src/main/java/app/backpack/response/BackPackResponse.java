/*
 * Holds a parsed backpack reply: status code, message and one backpack entity, which getObj hands
 * out as a plain Object through ObjectResponse.
 */
package app.backpack.response;

import com.garvolio.backpack.entity.MuaBackPackEntity;
import com.garvolio.basis.http.ObjectResponse;

public class BackPackResponse implements ObjectResponse {

    public int code;
    public String msg;
    public MuaBackPackEntity retObj;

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
