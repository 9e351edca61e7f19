/*
 * Carries a status code, message and a list of wish entities, read back through the ArrayResponse
 * getters.
 */
package app.gift.response;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.giftnobility.model.MuaUserGiftWishEntity;

import java.util.List;

public class UserGiftWishListResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaUserGiftWishEntity> retArr;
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
