/*
 * Implements ObjectResponse by handing back its public fields unchanged. @Keep holds their names
 * through code shrinking, so they can be filled by name.
 */
package guildret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.guild.entity.MuaGuildRoomInfoEntity;

/**
 * The envelope GuildApi.queryRoomInfo parses: code, msg and one MuaGuildRoomInfoEntity in retObj.
 */
@Keep
public class MuaGuildRoomInfoRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaGuildRoomInfoEntity retObj;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * Typed as Object, so reading the room info needs a cast back.
     */
    @Override
    public Object getObj() {
        return retObj;
    }
}
