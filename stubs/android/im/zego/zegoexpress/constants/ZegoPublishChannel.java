// Stand-in for im.zego.zegoexpress.constants.ZegoPublishChannel (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * Channel a stream is published on.
 */
public enum ZegoPublishChannel {
    MAIN
}
