// Stand-in for im.zego.zegoexpress.entity.ZegoAudioEffectPlayConfig (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

/**
 * How an audio effect is played; isPublishOut mixes it into the published stream.
 */
public class ZegoAudioEffectPlayConfig {
    public boolean isPublishOut;
}
