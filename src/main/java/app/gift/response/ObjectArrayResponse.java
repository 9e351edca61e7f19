/*
 * Carries a status code, message and an untyped list, read back through the ArrayResponse getters.
 */
package app.gift.response;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class ObjectArrayResponse implements ArrayResponse {
    public int code;
    public String msg;
    /**
     * Elements stay plain Objects; callers cast each one.
     */
    public List<Object> retArr;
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
