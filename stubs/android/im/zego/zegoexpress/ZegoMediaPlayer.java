// Stand-in for im.zego.zegoexpress.ZegoMediaPlayer (ZEGO Express SDK, not served): a media player without audio output.
package im.zego.zegoexpress;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerFirstFrameEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

import java.io.File;

/**
 * Plays a loaded resource through its timeline without sound: the state moves NO_PLAY -> PLAYING
 * (-> PAUSING -> PLAYING) -> PLAY_ENDED, progress is reported every second, and PLAY_ENDED comes
 * when the resource's duration has passed. A local file must exist to load; its duration is read
 * from its metadata; a file without that metadata plays until it is paused or stopped. A remote
 * url, which the stand-in does not fetch, ends as soon as it starts. Events go to the handler on
 * the main thread.
 */
public final class ZegoMediaPlayer {

    /** Load failed: the path is empty or names no readable file. */
    public static final int ERROR_RESOURCE_NOT_FOUND = 1008001;
    /** start() without a loaded resource. */
    public static final int ERROR_NO_RESOURCE = 1008002;

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object timerToken = new Object();

    private IZegoMediaPlayerEventHandler eventHandler;
    private ZegoMediaPlayerState currentState = ZegoMediaPlayerState.NO_PLAY;
    private String resource;
    private long durationMs;
    private long positionMs;
    private long resumedAtUptimeMs;
    private int volume = 100;
    private boolean auxEnabled;
    private volatile boolean released;

    ZegoMediaPlayer() {
    }

    public synchronized void setEventHandler(IZegoMediaPlayerEventHandler handler) {
        this.eventHandler = handler;
    }

    /**
     * Whether the played sound is mixed into the published stream.
     */
    public synchronized void enableAux(boolean enable) {
        this.auxEnabled = enable;
    }

    /**
     * Volume from 0 to 200; values outside are clamped.
     */
    public synchronized void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(200, volume));
    }

    public synchronized ZegoMediaPlayerState getCurrentState() {
        return currentState;
    }

    /**
     * Stops what is playing and loads path (a file path, file:// or http(s) url). The callback, if
     * any, gets 0 or ERROR_RESOURCE_NOT_FOUND on the main thread.
     */
    public synchronized void loadResource(String path, final IZegoMediaPlayerLoadResourceCallback callback) {
        if (currentState != ZegoMediaPlayerState.NO_PLAY) {
            moveTo(ZegoMediaPlayerState.NO_PLAY, 0);
        }
        positionMs = 0;
        resource = null;
        durationMs = 0;
        final int errorCode;
        String localPath = localPath(path);
        if (TextUtils.isEmpty(path) || (localPath != null && !new File(localPath).isFile())) {
            errorCode = ERROR_RESOURCE_NOT_FOUND;
        } else {
            resource = path;
            durationMs = localPath == null ? 0 : readDurationMs(localPath);
            errorCode = 0;
        }
        if (callback != null) {
            mainHandler.post(() -> callback.onLoadResourceCallback(errorCode));
        }
    }

    public synchronized void start() {
        if (resource == null) {
            post(ZegoMediaPlayerState.NO_PLAY, ERROR_NO_RESOURCE);
            return;
        }
        if (currentState == ZegoMediaPlayerState.PLAYING) {
            return;
        }
        if (currentState == ZegoMediaPlayerState.PLAY_ENDED) {
            positionMs = 0;
        }
        moveTo(ZegoMediaPlayerState.PLAYING, 0);
        final IZegoMediaPlayerEventHandler handler = eventHandler;
        if (handler != null) {
            mainHandler.post(() -> {
                if (!released) {
                    handler.onMediaPlayerFirstFrameEvent(this, ZegoMediaPlayerFirstFrameEvent.AUDIO_RENDERED);
                }
            });
        }
        runTimeline();
    }

    public synchronized void pause() {
        if (currentState != ZegoMediaPlayerState.PLAYING) {
            return;
        }
        positionMs = currentPositionMs();
        mainHandler.removeCallbacksAndMessages(timerToken);
        moveTo(ZegoMediaPlayerState.PAUSING, 0);
    }

    public synchronized void resume() {
        if (currentState != ZegoMediaPlayerState.PAUSING) {
            return;
        }
        moveTo(ZegoMediaPlayerState.PLAYING, 0);
        runTimeline();
    }

    public synchronized void stop() {
        mainHandler.removeCallbacksAndMessages(timerToken);
        positionMs = 0;
        if (currentState != ZegoMediaPlayerState.NO_PLAY) {
            moveTo(ZegoMediaPlayerState.NO_PLAY, 0);
        }
    }

    /**
     * Called by the engine when the player is destroyed: playback stops and no more events go out.
     */
    synchronized void release() {
        mainHandler.removeCallbacksAndMessages(timerToken);
        released = true;
        eventHandler = null;
        currentState = ZegoMediaPlayerState.NO_PLAY;
    }

    private void runTimeline() {
        resumedAtUptimeMs = SystemClock.uptimeMillis();
        mainHandler.removeCallbacksAndMessages(timerToken);
        scheduleTick(durationMs < 0 ? PROGRESS_INTERVAL_MS : Math.min(PROGRESS_INTERVAL_MS, Math.max(0, durationMs - positionMs)));
    }

    private void scheduleTick(long delayMs) {
        mainHandler.postAtTime(this::tick, timerToken, SystemClock.uptimeMillis() + delayMs);
    }

    private synchronized void tick() {
        if (currentState != ZegoMediaPlayerState.PLAYING) {
            return;
        }
        long position = currentPositionMs();
        IZegoMediaPlayerEventHandler handler = eventHandler;
        if (durationMs >= 0 && position >= durationMs) {
            positionMs = durationMs;
            if (handler != null) {
                handler.onMediaPlayerPlayingProgress(this, durationMs);
            }
            moveTo(ZegoMediaPlayerState.PLAY_ENDED, 0);
            return;
        }
        if (handler != null) {
            handler.onMediaPlayerPlayingProgress(this, position);
        }
        scheduleTick(durationMs < 0 ? PROGRESS_INTERVAL_MS : Math.min(PROGRESS_INTERVAL_MS, durationMs - position));
    }

    private long currentPositionMs() {
        if (currentState != ZegoMediaPlayerState.PLAYING) {
            return positionMs;
        }
        long position = positionMs + SystemClock.uptimeMillis() - resumedAtUptimeMs;
        return durationMs < 0 ? position : Math.min(durationMs, position);
    }

    private void moveTo(ZegoMediaPlayerState state, int errorCode) {
        currentState = state;
        post(state, errorCode);
    }

    private void post(final ZegoMediaPlayerState state, final int errorCode) {
        final IZegoMediaPlayerEventHandler handler = eventHandler;
        if (handler == null) {
            return;
        }
        mainHandler.post(() -> {
            if (!released) {
                handler.onMediaPlayerStateUpdate(this, state, errorCode);
            }
        });
    }

    /**
     * The file path for a local resource, or null for a remote url.
     */
    private static String localPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return null;
        }
        return path;
    }

    /**
     * Duration in the file's metadata, or -1 (unknown) when it has none.
     */
    private static long readDurationMs(String localPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Long.parseLong(duration.trim());
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing is held once the metadata has been read.
            }
        }
    }
}
