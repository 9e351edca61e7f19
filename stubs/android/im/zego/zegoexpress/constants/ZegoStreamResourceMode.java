// Stand-in for im.zego.zegoexpress.constants.ZegoStreamResourceMode (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * Where a played stream is pulled from; DEFAULT lets the engine choose.
 */
public enum ZegoStreamResourceMode {
    DEFAULT,
    ONLY_CDN
}
