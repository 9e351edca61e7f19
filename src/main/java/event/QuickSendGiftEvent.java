/*
 * A mutable holder that the sender fills through setters before posting and subscribers read
 * through getters. Nothing is checked or derived, so unset ids stay 0 and unset names stay null.
 */
package event;

/**
 * Posted when a gift is quick-sent from a user card: the sender, gift, price, receiver and room.
 */
public class QuickSendGiftEvent {
    private long userId;
    private long giftId;
    /**
     * Stored as a double exactly as given, with no rounding, so a price may carry fractional
     * coins.
     */
    private double needcoin;
    private String giftName;
    private String userName;
    private long targetUserId;
    /**
     * A primitive long, so a room that was never set reads as 0 rather than null.
     */
    private long roomId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public double getNeedcoin() {
        return needcoin;
    }

    public void setNeedcoin(double needcoin) {
        this.needcoin = needcoin;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
