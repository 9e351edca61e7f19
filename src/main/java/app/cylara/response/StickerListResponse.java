package app.cylara.response;

import com.garvolio.audioroomcontroller.entity.MuaEmojiEntity;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

/**
 * Array response envelope; getRetArr returns the MuaEmojiEntity list, typed only as Object.
 */
public class StickerListResponse implements ArrayResponse {

    public int code;
    public String msg;
    public List<MuaEmojiEntity> retArr;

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
