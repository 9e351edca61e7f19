/*
 * Implements ObjectResponse by returning its public fields unchanged. @Keep stops code shrinking
 * from renaming them, so they can still be filled by name.
 */
package guildret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.guild.entity.MuaGuildDetailEntity;

/**
 * The envelope GuildApi.queryGuildDetailInfo parses: code, msg and one MuaGuildDetailEntity in retObj.
 */
@Keep
public class MuaGuildDetailRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaGuildDetailEntity retObj;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * Typed as Object, so reading the guild detail needs a cast back.
     */
    @Override
    public Object getObj() {
        return retObj;
    }
}
