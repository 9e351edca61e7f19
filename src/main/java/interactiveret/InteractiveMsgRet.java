/*
 * Implements ArrayResponse by returning its public fields as they are. @Keep keeps their names
 * through code shrinking, so they can be filled by name.
 */
package interactiveret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.interactivemsg.entity.MuaInteractiveMsgEntity;

import java.util.List;

/**
 * The envelope InteractiveMessageApi.queryInteractiveMessages parses: code, msg and the interactive messages in retArr.
 */
@Keep
public class InteractiveMsgRet implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaInteractiveMsgEntity> retArr;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * Returns the list itself as Object, not a copy, and null while it is unset.
     */
    @Override
    public Object getRetArr() {
        return retArr;
    }
}
