/*
 * Marked deprecated; carries a status code, message and list of gift type entries, read back
 * through the ArrayResponse getters.
 */
package app.gift.response;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.giftnobility.model.MuaGiftTypeList;

import java.util.List;

@Deprecated
public class GiftTypeListArrayResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaGiftTypeList> retArr;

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
        // The list leaves as a plain Object and is null until set.
        return retArr;
    }
}
