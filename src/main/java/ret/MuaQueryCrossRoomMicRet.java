/*
 * @Keep stops the shrinker from renaming or dropping this class, so the public field names the
 * parser fills stay as written; the getters only return those fields.
 */
package ret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.crossroom.bean.MuaQueryCrossRoomMicVo;

/**
 * The envelope CrossRoomMicRepository.fetchCrossRoomMicList parses: code, msg and the MuaQueryCrossRoomMicVo in
 * retObj.
 */
@Keep
public class MuaQueryCrossRoomMicRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaQueryCrossRoomMicVo retObj;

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
        // Null until the field is filled.
        return retObj;
    }
}
