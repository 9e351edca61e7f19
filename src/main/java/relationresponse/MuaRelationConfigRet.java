/*
 * Holds the config answer for one relation, and @Keep stops code shrinking from removing or
 * renaming this class and its public fields.
 */
package relationresponse;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.userrelation.entity.TorroTiaConfigEntity;

/**
 * The envelope of /gateway/gamemulti/userRelation/getConfigById: retObj carries one TorroTiaConfigEntity.
 */
@Keep
public class MuaRelationConfigRet implements ObjectResponse {
    public int code;
    public String msg;
    public TorroTiaConfigEntity retObj;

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
        // The config leaves as a plain Object, and the caller casts it to TorroTiaConfigEntity.
        return retObj;
    }
}
