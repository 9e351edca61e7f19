/*
 * Wraps a server reply whose payload list holds long ids, alongside the status code and message
 * read through ArrayResponse.
 */
package app.model;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class IdListResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<Long> retArr;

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
