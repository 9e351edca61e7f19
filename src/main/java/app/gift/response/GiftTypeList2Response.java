/*
 * Carries a status code, message and one gift type model, read back through the ObjectResponse
 * getters.
 */
package app.gift.response;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.giftnobility.model.MuaGiftTypeList2;

public class GiftTypeList2Response implements ObjectResponse {
    public int code;
    public String msg;
    public MuaGiftTypeList2 retObj;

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
        // Typed as Object, so callers cast it back to the model class.
        return retObj;
    }
}
