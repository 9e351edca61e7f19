// Stand-in for im.zego.zegoexpress.constants.ZegoAECMode (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * How hard echo cancellation works; the stand-in has no audio device to apply it to.
 */
public enum ZegoAECMode {
    MEDIUM
}
