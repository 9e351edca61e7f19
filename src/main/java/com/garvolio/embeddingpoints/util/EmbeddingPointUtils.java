package com.garvolio.embeddingpoints.util;

/**
 * Room enter sources the room list pages pass to VoiceLiveRouter.enterRoom, which reports them
 * with the room_entry event.
 */
public final class EmbeddingPointUtils {

    private EmbeddingPointUtils() {
    }

    public interface EnterRoomSource {

        /**
         * The room enter source of the search page's room results; the tree keeps no record of its
         * number, so it is one no other source reports (19, from the ErrorCodes.ErrorType holder).
         */
        static int fromSearch() {
            return ErrorCodes.ErrorType.INSTANCE.getValue19();
        }
    }
}
