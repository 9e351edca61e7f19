package progress;

/**
 * Told how far a transfer has come, in units of the caller's choosing out of total, and when it
 * has finished.
 */
public interface ProgressListener {
    void onProgress(long current, long total);

    void onComplete();
}
