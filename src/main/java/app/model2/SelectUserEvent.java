package app.model2;

/**
 * Posted when a user has been picked from a list.
 */
public class SelectUserEvent {
    private long userId;
    private String avatar;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
