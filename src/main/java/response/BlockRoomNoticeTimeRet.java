/*
 * Holds one parsed block-room notice time answer, and generic code reads it through the
 * ObjectResponse getters.
 */
package response;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.roomboard.entity.MuaBlockRoomNoticeTimeEntity;

/**
 * The envelope RoomApi2.getBlockRoomNoticeTime parses: code, msg and the MuaBlockRoomNoticeTimeEntity in retObj.
 */
@Keep
public class BlockRoomNoticeTimeRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaBlockRoomNoticeTimeEntity retObj;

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
        // Gives back the entity untyped, so the caller casts it to MuaBlockRoomNoticeTimeEntity,
        // and it stays null unless parsing filled it.
        return retObj;
    }
}
