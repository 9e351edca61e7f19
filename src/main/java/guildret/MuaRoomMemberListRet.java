package guildret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.guild.entity.MuaRoomMemberVo;

import java.util.List;

/**
 * The envelope GuildApi.queryGuildMembers and queryRoomMembers parses: code, msg and one MuaRoomMemberVo per row in retArr.
 */
@Keep
public class MuaRoomMemberListRet implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaRoomMemberVo> retArr;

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
