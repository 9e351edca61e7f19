/*
 * Carries a status code, message and one entity, read back through the ObjectResponse getters.
 */
package app.gift.response;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.giftnobility.entity.MuaGiftHasReceiveEntity;

public class GiftHasReceiveResponse implements ObjectResponse {
    public int code;
    public String msg;
    public MuaGiftHasReceiveEntity retObj;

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
        // Typed as Object here, so callers cast it back to the entity class.
        return retObj;
    }
}
