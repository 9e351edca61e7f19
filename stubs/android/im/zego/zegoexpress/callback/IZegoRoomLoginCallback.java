// Stand-in for im.zego.zegoexpress.callback.IZegoRoomLoginCallback (ZEGO Express SDK, not served).
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

/**
 * Result of loginRoom: errorCode 0 is success.
 */
public interface IZegoRoomLoginCallback {
    void onRoomLoginResult(int errorCode, JSONObject extendedData);
}
