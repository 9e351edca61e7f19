/*
 * Holds a list response of a status code, a message and extra IM entities, and exposes them
 * through the ArrayResponse getters, the list as Object.
 */
package app.response.list;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.muacommon.modelvo.MuaImExtraEntity;

import java.util.List;

public class ImExtraResponse implements ArrayResponse {
  public int code;
  public String msg;
  public List<MuaImExtraEntity> retArr;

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
