// Stand-in for im.zego.zegoexpress.callback.IZegoRoomLogoutCallback (ZEGO Express SDK, not served).
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

/**
 * Result of logoutRoom: errorCode 0 is success.
 */
public interface IZegoRoomLogoutCallback {
    void onRoomLogoutResult(int errorCode, JSONObject extendedData);
}
