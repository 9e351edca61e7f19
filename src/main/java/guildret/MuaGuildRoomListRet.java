package guildret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.guild.entity.MuaGuildRoomVo;

import java.util.List;

/**
 * The envelope GuildApi.queryGuildRooms parses: code, msg and one MuaGuildRoomVo per row in retArr.
 */
@Keep
public class MuaGuildRoomListRet implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaGuildRoomVo> retArr;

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
        return retArr;
    }
}
