// Stand-in for im.zego.zegoexpress.constants.ZegoUpdateType (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * Whether streams were added to or deleted from a room.
 */
public enum ZegoUpdateType {
    ADD,
    DELETE
}
