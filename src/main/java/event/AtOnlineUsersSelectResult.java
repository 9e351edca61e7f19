package event;

/**
 * Sent through RoomBundle when online users have been picked for @ in a room.
 */
public class AtOnlineUsersSelectResult {
    private Long roomId;
    private java.util.List<?> userList;

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public java.util.List<?> getUserList() {
        return userList;
    }

    public void setUserList(java.util.List<?> userList) {
        this.userList = userList;
    }
}
