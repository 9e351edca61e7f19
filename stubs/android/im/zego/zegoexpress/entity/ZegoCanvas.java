// Stand-in for im.zego.zegoexpress.entity.ZegoCanvas (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

/**
 * Where a played stream's video is drawn. The app plays audio only and passes null.
 */
public class ZegoCanvas {
}
