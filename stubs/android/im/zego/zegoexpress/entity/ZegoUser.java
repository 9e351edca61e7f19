// Stand-in for im.zego.zegoexpress.entity.ZegoUser (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

/**
 * A user in a room, named by its id.
 */
public class ZegoUser {
    public String userID;

    public ZegoUser(String userID) {
        this.userID = userID;
    }
}
