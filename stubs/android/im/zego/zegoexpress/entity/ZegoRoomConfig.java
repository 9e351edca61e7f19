// Stand-in for im.zego.zegoexpress.entity.ZegoRoomConfig (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

/**
 * Room login options: the token, and whether user joins and leaves are notified.
 */
public class ZegoRoomConfig {
    public String token;
    public boolean isUserStatusNotify;
}
