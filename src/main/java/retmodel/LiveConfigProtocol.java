package retmodel;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.roomboard.modelvo.MuaRoomOpRecordEntity;

/**
 * The envelope RoomApi.pageRoomOpRecords parses, under the name RoomApi imports: code, msg and the page of room
 * operation records (MuaRoomOpRecordEntity) in retObj.
 */
@Keep
public class LiveConfigProtocol implements ObjectResponse {
    public int code;
    public String msg;
    public MuaRoomOpRecordEntity retObj;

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
