/*
 * Implements ArrayResponse rather than ObjectResponse, so the payload sits in retArr and getRetArr
 * returns the whole List as an Object; retArr stays null until set, which differs from an empty
 * list.
 */
package tabinfo;

import androidx.annotation.Keep;

import com.garvolio.appChatRooms.entity.MuaCommonTabEntity;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

/**
 * The list envelope of /gateway/auth/onlineUser/getTabInfos: retArr carries the tabs.
 */
@Keep
public class CommonTabRetArr implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaCommonTabEntity> retArr;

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
