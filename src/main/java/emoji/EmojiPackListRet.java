package emoji;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.radio.entity.MuaEmojiPackVo;

import java.util.List;

/**
 * The reply of the radio emoji-reply requests: the broadcast's emoji replies now, under "retArr".
 */
@Keep
public class EmojiPackListRet implements ArrayResponse {

    public int code;

    public String msg;

    public List<MuaEmojiPackVo> retArr;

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
