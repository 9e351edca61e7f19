/*
 * Holds a parsed mic-user list reply: status code, message and the list of mic user entities,
 * which getRetArr hands out as a plain Object through ArrayResponse.
 */
package app.cylara.response;

import com.garvolio.audioroomcontroller.model.MuaMicUserInfoEntity;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class MicUserListResponse implements ArrayResponse {

    public int code;
    public String msg;
    public List<MuaMicUserInfoEntity> retArr;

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
