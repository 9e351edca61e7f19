package retmodel;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.roomboard.entity.MuaRecommendRoomEntity;

import java.util.List;

/**
 * The envelope RoomApi.getRecommendRooms parses: code, msg and the list of MuaRecommendRoomEntity in retArr.
 */
@Keep
public class RecommendRoomRetArr implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaRecommendRoomEntity> retArr;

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
