/*
 * Holds a list response of a status code, a message and shut up entities, and exposes them through
 * ArrayResponse, returning the list as Object.
 */
package app.response.list;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.muacommon.modelvo.MuaShutUpEntity;

import java.util.List;

public class ShutUpResponse implements ArrayResponse {
  public int code;
  public String msg;
  public List<MuaShutUpEntity> retArr;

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
