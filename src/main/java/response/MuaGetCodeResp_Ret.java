package response;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.games.entity.MuaGetCodeResp;

/**
 * The envelope SudGameApi.getSudCode parses: code, msg and the MuaGetCodeResp in retObj.
 */
@Keep
public class MuaGetCodeResp_Ret implements ObjectResponse {
    public int code;
    public String msg;
    public MuaGetCodeResp retObj;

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
