package retmodel;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.roomboard.entity.MuaRoomFunctionPermissionVo;

import java.util.List;

/**
 * The envelope RoomApi.getRoomFunctionPermissions parses: code, msg and the list of MuaRoomFunctionPermissionVo
 * in retArr.
 */
@Keep
public class RoomFunctionPermissionRetArr implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaRoomFunctionPermissionVo> retArr;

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
