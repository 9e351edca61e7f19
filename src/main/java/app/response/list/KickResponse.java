/*
 * Holds a list response made of a status code, a message and kick entities, exposed through the
 * ArrayResponse getters with the list typed as Object.
 */
package app.response.list;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.muacommon.modelvo.MuaKickEntity;

import java.util.List;

public class KickResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaKickEntity> retArr;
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
