package response;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.games.entity.MuaHotGameEntity;

import java.util.List;

/**
 * The envelope SudGameApi.getSudGameList parses: code, msg and, in retObj, the whole list of games, which its
 * ObjectCallback takes as one object.
 */
@Keep
public class MuaHotGameEntity_List_Ret implements ObjectResponse {
    public int code;
    public String msg;
    public List<MuaHotGameEntity> retObj;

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
        return retObj;
    }
}
