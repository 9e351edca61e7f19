/*
 * The parser fills the three public fields, and the ObjectResponse getters hand them out
 * unchanged; getObj returns retObj typed as Object, so a caller casts it back to
 * MuaGetMyCrossRoomMicVo.
 */
package ret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.crossroom.bean.MuaGetMyCrossRoomMicVo;

/**
 * The envelope CrossRoomMicRepository.fetchMyCrossRoomMic parses: code, msg and the MuaGetMyCrossRoomMicVo in
 * retObj.
 */
@Keep
public class MuaGetMyCrossRoomMicRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaGetMyCrossRoomMicVo retObj;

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
