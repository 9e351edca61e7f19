/*
 * Holds a parsed mic-apply list reply: status code, message and the list of apply entities, which
 * getRetArr hands out as a plain Object through ArrayResponse.
 */
package app.cylara.response;

import com.garvolio.audioroomcontroller.model.MuaApplyMicEntity;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class MicApplyListResponse implements ArrayResponse {

    public int code;
    public String msg;
    public List<MuaApplyMicEntity> retArr;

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
