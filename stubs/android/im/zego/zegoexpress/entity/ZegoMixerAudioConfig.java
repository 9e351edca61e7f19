// Stand-in for im.zego.zegoexpress.entity.ZegoMixerAudioConfig (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioCodecID;

/**
 * Encoding of a mixed stream's audio.
 */
public class ZegoMixerAudioConfig {
    public ZegoAudioCodecID codecID;
    public int bitrate;
    public ZegoAudioChannel channel;
}
