// Stand-in for im.zego.zegoexpress.entity.ZegoMixerOutput (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

/**
 * One output of a mixer task: the stream id (or address) the mix is sent to.
 */
public class ZegoMixerOutput {
    public String target;

    public ZegoMixerOutput(String target) {
        this.target = target;
    }
}
