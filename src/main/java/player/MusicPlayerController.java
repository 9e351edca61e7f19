package player;

/**
 * What is known about a transfer before its bytes arrive: its id and into how many parts it is
 * split.
 */
public final class MusicPlayerController {
    public final int id;
    public final int partCount;

    public MusicPlayerController(int id, int partCount) {
        this.id = id;
        this.partCount = partCount;
    }
}
