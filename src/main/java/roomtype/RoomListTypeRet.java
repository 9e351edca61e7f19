/*
 * The response's code and msg sit beside a single MuaRoomListTypeEntity, and the ObjectResponse
 * getters expose them, getObj as an Object the caller must cast.
 */
package roomtype;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.muacommon.entity.MuaRoomListTypeEntity;

/**
 * The envelope of /gateway/auth/room/function/queryRoomTab: retObj carries the room list types.
 */
@Keep
public class RoomListTypeRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaRoomListTypeEntity retObj;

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
