package model;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.roomboard.modelvo.MuaRedPacketRecRecordEntity;

import java.util.List;

/**
 * The envelope RedPacketApi.getRedPacketRecords parses: code, msg and the list of MuaRedPacketRecRecordEntity
 * in retArr.
 */
@Keep
public class RedPacketRecordListRet implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaRedPacketRecRecordEntity> retArr;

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
