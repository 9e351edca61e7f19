// Stand-in for im.zego.zegoexpress.entity.ZegoStream (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

/**
 * A stream in a room, named by its id.
 */
public class ZegoStream {
    public String streamID;
}
