package app.cylara.response;

import com.garvolio.audioroomcontroller.entity.MuaRoomBgEntity;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

/**
 * Array response envelope; getRetArr returns the MuaRoomBgEntity list, typed only as Object.
 */
public class VoiceThumbListResponse implements ArrayResponse {

    public int code;
    public String msg;
    public List<MuaRoomBgEntity> retArr;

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
