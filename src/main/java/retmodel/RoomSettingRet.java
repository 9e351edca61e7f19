/*
 * Fields start at 0 and null and hold whatever the parser stores; getCode, getMsg and getObj read
 * them back without checks, and getObj widens the MuaRoomSettingEntity to Object.
 */
package retmodel;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.roomboard.entity.MuaRoomSettingEntity;

/**
 * The envelope RoomApi.getRoomConfig parses: code, msg and the MuaRoomSettingEntity in retObj.
 */
@Keep
public class RoomSettingRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaRoomSettingEntity retObj;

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
