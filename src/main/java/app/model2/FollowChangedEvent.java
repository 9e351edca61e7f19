package app.model2;

/**
 * Posted when the user follows (followState 1) or unfollows (0) another user.
 */
public class FollowChangedEvent {
    private int followState;
    private Long userId;

    public FollowChangedEvent(int followState, Long userId) {
        this.followState = followState;
        this.userId = userId;
    }

    public int getFollowState() {
        return followState;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * True when the event tells of a follow rather than an unfollow.
     */
    public boolean isFollow() {
        return followState == 1;
    }
}
