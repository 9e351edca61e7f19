/*
 * Holds one parsed relation-list answer, and generic code reads its status through getCode and
 * getMsg and its payload through getObj.
 */
package relationresponse;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.userrelation.entity.MuaCpEntity;

/**
 * The envelope of /gateway/gamemulti/userRelation/list: retObj carries one MuaCpEntity.
 */
@Keep
public class MuaCpRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaCpEntity retObj;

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
        // Returns the entity as Object, which the caller casts back to MuaCpEntity.
        return retObj;
    }
}
