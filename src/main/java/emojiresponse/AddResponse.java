package emojiresponse;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.emoji.entity.MuaCustomEmojiEntity;

/**
 * The envelope CustomEmojiApi.addCustomEmoji parses: code, msg and the emoji just added in retObj.
 */
@Keep
public class AddResponse implements ObjectResponse {
    public int code;
    public String msg;
    public MuaCustomEmojiEntity retObj;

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
