package useravatar;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.muacommon.modeldo.MuaUserAvatarEntity;

import java.util.List;

/**
 * The list envelope of /api/user/getUserNameRemarks: retArr carries one MuaUserAvatarEntity per
 * requested user.
 */
public class UserAvatarListResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaUserAvatarEntity> retArr;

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
