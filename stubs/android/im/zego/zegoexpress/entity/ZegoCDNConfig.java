// Stand-in for im.zego.zegoexpress.entity.ZegoCDNConfig (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

/**
 * A CDN address a stream is pulled from.
 */
public class ZegoCDNConfig {
    public String url;
}
