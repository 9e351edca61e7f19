package retmodel;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo;

/**
 * The envelope RoomApi.switchRoomMode and TeamFightApi.switchToNormalMode parse: code, msg and the
 * MuaSwitchRoomModeVo in retObj.
 */
@Keep
public class SwitchRoomModeRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaSwitchRoomModeVo retObj;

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
