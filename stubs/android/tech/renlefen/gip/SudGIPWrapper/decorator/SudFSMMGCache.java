// Stand-in for the Sud game SDK's SudFSMMGCache (renamed package tech.renlefen.gip, no artifact served):
// the cache of game states the app reads. This stand-in loads no game, so no state ever arrives: no
// captain, and no player in, ready or playing.
package tech.renlefen.gip.SudGIPWrapper.decorator;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers, per user id, whether that player is in the game, ready or playing, and who the captain
 * is. Nothing fills it while no game runs.
 */
public class SudFSMMGCache {

    private String captainUserId;
    private final Set<String> playersIn = new HashSet<>();
    private final Set<String> playersReady = new HashSet<>();
    private final Set<String> playersPlaying = new HashSet<>();
    private boolean hitBomb;

    /** The captain's user id, or null while no game has named one. */
    public String getCaptainUserId() {
        return captainUserId;
    }

    public boolean playerIsIn(String userId) {
        return playersIn.contains(userId);
    }

    public boolean playerIsReady(String userId) {
        return playersReady.contains(userId);
    }

    public boolean playerIsPlaying(String userId) {
        return playersPlaying.contains(userId);
    }

    /** Whether a number-bomb game waits for a player's number; never while no game runs. */
    public boolean isHitBomb() {
        return hitBomb;
    }
}
