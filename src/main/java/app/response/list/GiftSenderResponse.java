/*
 * Holds a list response of a status code, a message and gift sender beans, and exposes all three
 * through the ArrayResponse getters.
 */
package app.response.list;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean;

import java.util.List;

public class GiftSenderResponse implements ArrayResponse {
  public int code;
  public String msg;
  public List<MuaGiftSenderBean> retArr;

  @Override
  public int getCode() {
    return code;
  }

  @Override
  public String getMsg() {
    return msg;
  }

  /**
   * The list is returned typed as Object, so callers must cast it back.
   */
  @Override
  public Object getRetArr() {
    return retArr;
  }
}
