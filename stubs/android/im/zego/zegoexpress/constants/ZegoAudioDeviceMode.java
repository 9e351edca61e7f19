// Stand-in for im.zego.zegoexpress.constants.ZegoAudioDeviceMode (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * How the audio device is opened; the stand-in has no audio device.
 */
public enum ZegoAudioDeviceMode {
    GENERAL
}
