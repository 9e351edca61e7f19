package homehall;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.muacommon.MuaHomeHallEntity;

import java.util.List;

/**
 * The list envelope of the hall and party room lists (/gateway/org/roomIndex/getList,
 * /gateway/org/roomIndex/getPartyList): retArr carries the rooms.
 */
@Keep
public class HomeHallRet implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaHomeHallEntity> retArr;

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
