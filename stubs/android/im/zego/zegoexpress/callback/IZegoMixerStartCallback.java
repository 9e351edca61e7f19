// Stand-in for im.zego.zegoexpress.callback.IZegoMixerStartCallback (ZEGO Express SDK, not served).
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

/**
 * Result of starting a mixer task: errorCode 0 is success.
 */
public interface IZegoMixerStartCallback {
    void onMixerStartResult(int errorCode, JSONObject extendedData);
}
