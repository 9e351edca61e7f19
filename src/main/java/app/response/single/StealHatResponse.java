/*
 * Holds a single-object response: a status code, a message and one steal hat entity, which getObj
 * returns typed as Object for the ObjectResponse interface.
 */
package app.response.single;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.stealhat.entity.MuaStealHatEntity;

public class StealHatResponse implements ObjectResponse {
    public int code;
    public String msg;
    public MuaStealHatEntity retObj;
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
