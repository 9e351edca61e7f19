// Stand-in for im.zego.zegoexpress.constants.ZegoRoomStateChangedReason (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * Why the room state changed: login started, login done, logged out.
 */
public enum ZegoRoomStateChangedReason {
    LOGINING,
    LOGINED,
    LOGOUT
}
