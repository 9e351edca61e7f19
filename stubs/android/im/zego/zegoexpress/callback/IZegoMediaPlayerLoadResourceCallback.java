// Stand-in for im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback (ZEGO Express SDK, not served).
package im.zego.zegoexpress.callback;

/**
 * Result of loading a media player resource: errorCode 0 is success.
 */
public interface IZegoMediaPlayerLoadResourceCallback {
    void onLoadResourceCallback(int errorCode);
}
