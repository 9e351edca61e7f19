package transfer;

import player.MusicPlayerController;

/**
 * Receives the events of transfers: a start, bytes arriving for one part, and a failure.
 */
public interface TransferSink {
    void onStart(LiveConfigProtocol transfer, MusicPlayerController player);

    void addBytesTransferred(LiveConfigProtocol transfer, int key, long bytesTransferred);

    void onFailure(LiveConfigProtocol transfer, int type, Exception e);
}
