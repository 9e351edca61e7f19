package guildret;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.guild.entity.MuaGuildRankListVo;

import java.util.List;

/**
 * The envelope GuildApi.queryGuildInfluence parses: code, msg and one MuaGuildRankListVo per row in retArr.
 */
@Keep
public class MuaGuildRankListRet implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaGuildRankListVo> retArr;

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
