// Stand-in for im.zego.zegoexpress.entity.ZegoPublisherConfig (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

/**
 * How a stream is published; roomID names the room it goes to.
 */
public class ZegoPublisherConfig {
    public String roomID;
}
