// Stand-in for im.zego.zegoexpress.entity.ZegoAutoMixerTask (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

import java.util.ArrayList;

/**
 * A task that mixes every stream of a room into the outputs in outputList.
 */
public class ZegoAutoMixerTask {
    public String taskID;
    public String roomID;
    public ZegoMixerAudioConfig audioConfig;
    public ArrayList<ZegoMixerOutput> outputList = new ArrayList<>();
    public boolean enableSoundLevel;
}
