// Stand-in for im.zego.zegoexpress.constants.ZegoPublisherState (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * State of the published stream.
 */
public enum ZegoPublisherState {
    NO_PUBLISH,
    PUBLISH_REQUESTING,
    PUBLISHING
}
