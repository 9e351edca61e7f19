// Stand-in for im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * Network buffering events of a media player. The stand-in reads resources without buffering, so
 * it reports none and the type only appears in the event handler's signature.
 */
public enum ZegoMediaPlayerNetworkEvent {
}
