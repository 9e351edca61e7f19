/*
 * Carries a status code, message and a list of category tab entities, read back through the
 * ArrayResponse getters.
 */
package app.gift.response;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.giftnobility.entity.MuaGiftCategoryTabEntity;

import java.util.List;

public class GiftCategoryTabListResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaGiftCategoryTabEntity> retArr;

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
