/*
 * Carries a status code, message and one gift walls entity, read back through the ObjectResponse
 * getters.
 */
package app.gift.response;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.giftnobility.entity.MuaGiftUserGiftWallsEntity;

public class UserGiftWallsResponse implements ObjectResponse {
    public MuaGiftUserGiftWallsEntity retObj;
    public int code;
    public String msg;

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
