package recommend;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ObjectResponse;
import com.garvolio.useronline.entity.MuaRecommendOnline;

/**
 * The envelope of /gateway/auth/onlineUser/recommend: retObj carries one page of recommended
 * online users.
 */
@Keep
public class RecommendOnlineRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaRecommendOnline retObj;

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
