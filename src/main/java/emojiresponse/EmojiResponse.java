package emojiresponse;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.emoji.entity.MuaCustomEmojiEntity;

import java.util.List;

/**
 * The envelope of the CustomEmojiApi fetches: code, msg and the custom emojis in retArr.
 */
@Keep
public class EmojiResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaCustomEmojiEntity> retArr;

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
