// Stand-in for im.zego.zegoexpress.entity.ZegoAudioConfig (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioCodecID;

/**
 * Encoding of the published audio.
 */
public class ZegoAudioConfig {
    public ZegoAudioCodecID codecID;
    public int bitrate;
    public ZegoAudioChannel channel;
}
