package ret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.crossroom.bean.MuaCrossMic;

import java.util.List;

/**
 * The envelope CrossRoomMicRepository.fetchRoomApplyList parses: code, msg and the list of MuaCrossMic in retArr.
 */
@Keep
public class MuaCrossMicListRet implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaCrossMic> retArr;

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
