package ret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.crossroom.bean.MuaCrossMic;

/**
 * The envelope CrossRoomMicRepository.initiateCrossMic parses: code, msg and the MuaCrossMic in retObj.
 */
@Keep
public class MuaCrossMicRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaCrossMic retObj;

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
