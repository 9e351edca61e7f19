package redpacket;

import com.garvolio.muacommon.model.MuaOneRedPacketEntity;

/**
 * Posted when a red packet arrives by command while the user is in a room; the voice-room
 * provider opens it, or reminds of it when it belongs to another room.
 */
public class RedPacketEvent {
    private MuaOneRedPacketEntity redPacket;

    public MuaOneRedPacketEntity getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(MuaOneRedPacketEntity redPacket) {
        this.redPacket = redPacket;
    }
}
