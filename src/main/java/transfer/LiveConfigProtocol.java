package transfer;

import player.MusicPlayerController;

/**
 * One transfer as the trackers know it: its id and, once looked up in the registry, the player
 * state it belongs to.
 */
public final class LiveConfigProtocol {
    public final int id;
    public MusicPlayerController player;

    public LiveConfigProtocol(int id) {
        this.id = id;
    }
}
