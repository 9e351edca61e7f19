// Stand-in for im.zego.zegoexpress.entity.ZegoPlayerConfig (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamResourceMode;

/**
 * How a stream is played: resourceMode says where it is pulled from, cdnConfig the CDN address.
 */
public class ZegoPlayerConfig {
    public ZegoStreamResourceMode resourceMode = ZegoStreamResourceMode.DEFAULT;
    public ZegoCDNConfig cdnConfig;
}
