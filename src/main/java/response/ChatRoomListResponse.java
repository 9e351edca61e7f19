/*
 * Holds one parsed group chat list answer, and @Keep stops code shrinking from removing or
 * renaming its public fields.
 */
package response;

import androidx.annotation.Keep;

import com.garvolio.appChatRooms.entity.MuaGroupChatListEntity;
import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

/**
 * The list envelope of /gateway/auth/appChatRooms/getChatRoomsList: retArr carries the group chats.
 */
@Keep
public class ChatRoomListResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaGroupChatListEntity> retArr;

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
        // Returns the list as a plain Object, so the caller casts it back to a List of
        // MuaGroupChatListEntity.
        return retArr;
    }
}
