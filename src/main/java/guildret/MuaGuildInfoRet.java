/*
 * Implements ObjectResponse by returning its public fields as they are. @Keep keeps their names
 * through code shrinking, so they can be filled by name.
 */
package guildret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.guild.entity.MuaGuildInfoEntity;

/**
 * The envelope GuildApi.queryGuildInfo parses: code, msg and one MuaGuildInfoEntity in retObj.
 */
@Keep
public class MuaGuildInfoRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaGuildInfoEntity retObj;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * Typed as Object, so getting the guild info back needs a cast.
     */
    @Override
    public Object getObj() {
        return retObj;
    }
}
