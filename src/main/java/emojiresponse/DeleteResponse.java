package emojiresponse;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;

/**
 * The envelope CustomEmojiApi.deleteCustomEmoji parses: code, msg and whatever the server puts in retObj.
 */
@Keep
public class DeleteResponse implements ObjectResponse {
    public int code;
    public String msg;
    public Object retObj;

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
