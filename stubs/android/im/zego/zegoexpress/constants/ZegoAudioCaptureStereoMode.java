// Stand-in for im.zego.zegoexpress.constants.ZegoAudioCaptureStereoMode (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * When audio is captured in stereo; the stand-in has no capture device.
 */
public enum ZegoAudioCaptureStereoMode {
    ALWAYS
}
