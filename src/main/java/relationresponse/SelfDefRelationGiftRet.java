/*
 * Holds one parsed answer listing custom relation gifts, and generic code reads it through the
 * ArrayResponse getters rather than by its own type.
 */
package relationresponse;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.userrelation.entity.SelfDefRelationGiftVo;

import java.util.List;

/**
 * The envelope of /gateway/gamemulti/userRelation/listSelfDefGift: retArr carries the gifts.
 */
@Keep
public class SelfDefRelationGiftRet implements ArrayResponse {
    public int code;
    public String msg;
    public List<SelfDefRelationGiftVo> retArr;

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
        // Hands back the whole list as one Object, so the caller casts it to a List of
        // SelfDefRelationGiftVo.
        return retArr;
    }
}
