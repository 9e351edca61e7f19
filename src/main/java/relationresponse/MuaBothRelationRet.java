/*
 * Holds one parsed relation answer, and generic request code reads it the same way as any other
 * envelope through the ObjectResponse getters.
 */
package relationresponse;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.userrelation.entity.MuaBothRelationEntity;

/**
 * The envelope of /gateway/gamemulti/userRelation/getRelation: retObj carries one MuaBothRelationEntity.
 */
@Keep
public class MuaBothRelationRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaBothRelationEntity retObj;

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
        // Returns the entity untyped, so the caller casts it back to MuaBothRelationEntity.
        return retObj;
    }
}
