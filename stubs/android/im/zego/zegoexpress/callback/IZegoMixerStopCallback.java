// Stand-in for im.zego.zegoexpress.callback.IZegoMixerStopCallback (ZEGO Express SDK, not served).
package im.zego.zegoexpress.callback;

/**
 * Result of stopping a mixer task: errorCode 0 is success.
 */
public interface IZegoMixerStopCallback {
    void onMixerStopResult(int errorCode);
}
