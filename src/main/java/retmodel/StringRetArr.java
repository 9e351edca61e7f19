package retmodel;

import androidx.annotation.Keep;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

/**
 * The envelope RoomApi.getSayHelloTemplate parses: code, msg and the list of String in retArr.
 */
@Keep
public class StringRetArr implements ArrayResponse {
    public int code;
    public String msg;
    public List<String> retArr;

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
