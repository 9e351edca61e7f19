package player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player states known to the process, by transfer id.
 */
public final class PlayerRegistry {
    public final Players players = new Players();

    public static final class Players {
        public final Map<Integer, MusicPlayerController> byId = new ConcurrentHashMap<>();
    }
}
