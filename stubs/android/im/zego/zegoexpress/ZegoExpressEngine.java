// Stand-in for im.zego.zegoexpress.ZegoExpressEngine (ZEGO Express SDK, not served): a voice engine without media.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoMixerStartCallback;
import im.zego.zegoexpress.callback.IZegoMixerStopCallback;
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback;
import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback;
import im.zego.zegoexpress.constants.ZegoAECMode;
import im.zego.zegoexpress.constants.ZegoAudioCaptureStereoMode;
import im.zego.zegoexpress.constants.ZegoAudioDeviceMode;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAutoMixerTask;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoMixerOutput;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoPublisherConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One engine per process. It keeps the room, stream and mixer state that the app's calls set up
 * and reports it through the event handler on the main thread:
 * - loginRoom: room state LOGINING, then the login result and LOGINED; logoutRoom: LOGOUT, after
 *   the played and published streams have stopped.
 * - startPublishingStream: PUBLISH_REQUESTING, then PUBLISHING; stopPublishingStream: NO_PUBLISH.
 * - startPlayingStream: PLAY_REQUESTING, then PLAYING once the stream is present in the room, which
 *   for a media-less stand-in means this user's own published stream or the output of a mixer task
 *   this engine runs; stopPlayingStream: NO_PLAY.
 * - sound levels, once startSoundLevelMonitor was called: there is no capture device and no remote
 *   audio, so every level is 0; they are reported when the published or played streams change.
 * Streams of other users would arrive through onRoomStreamUpdate; the stand-in has no media server
 * that could carry them, so it never reports any.
 * Non-zero error codes are the stand-in's own, named below.
 */
public final class ZegoExpressEngine {

    /** loginRoom while already in a room. */
    public static final int ERROR_ROOM_ALREADY_LOGGED_IN = 1002001;
    /** Empty room id or user id. */
    public static final int ERROR_ROOM_INVALID_PARAMETER = 1002005;
    /** Publishing or playing outside a room. */
    public static final int ERROR_NOT_LOGGED_IN = 1003001;
    /** A second, different stream published on a channel that already publishes. */
    public static final int ERROR_PUBLISH_CHANNEL_BUSY = 1003028;
    /** A mixer task without id, room or output, or for a room the engine is not in. */
    public static final int ERROR_MIXER_INVALID_TASK = 1005001;
    /** Stopping a mixer task that is not running. */
    public static final int ERROR_MIXER_TASK_NOT_FOUND = 1005002;

    private static final int MAX_MEDIA_PLAYERS = 4;

    private static ZegoExpressEngine engine;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoEventHandler eventHandler;

    private String roomID;
    private String publishingStreamID;
    /** Played streams and their state. */
    private final Map<String, ZegoPlayerState> playingStreams = new LinkedHashMap<>();
    /** Running mixer tasks by task id, with their output stream ids. */
    private final Map<String, List<String>> mixerTasks = new HashMap<>();
    private final Set<ZegoMediaPlayer> mediaPlayers = new HashSet<>();
    private boolean soundLevelMonitor;

    private ZegoExpressEngine(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Settings for the engine created next; its advanced options tune media processing, which the
     * stand-in does not have.
     */
    public static synchronized void setEngineConfig(ZegoEngineConfig config) {
    }

    /**
     * Creates the engine, or returns the one that exists. The profile must name the application.
     */
    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        if (engine != null) {
            return engine;
        }
        if (profile == null || profile.application == null) {
            throw new IllegalArgumentException("profile with application required");
        }
        engine = new ZegoExpressEngine(eventHandler);
        return engine;
    }

    public static synchronized ZegoExpressEngine getEngine() {
        return engine;
    }

    public synchronized void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    // Device and media settings: the stand-in captures, encodes and plays no audio, so these have
    // nothing to act on.

    public void enableCamera(boolean enable) {
    }

    public void setAudioCaptureStereoMode(ZegoAudioCaptureStereoMode mode) {
    }

    public void setAudioConfig(ZegoAudioConfig config) {
    }

    public void enableDebugAssistant(boolean enable) {
    }

    public void setAudioDeviceMode(ZegoAudioDeviceMode mode) {
    }

    public void setAECMode(ZegoAECMode mode) {
    }

    public void setPlayStreamBufferIntervalRange(String streamID, int minBufferInterval, int maxBufferInterval) {
    }

    public void muteMicrophone(boolean mute) {
    }

    public void mutePublishStreamAudio(boolean mute) {
    }

    public void muteAllPlayStreamAudio(boolean mute) {
    }

    public synchronized void loginRoom(final String roomID, ZegoUser user, ZegoRoomConfig config, final IZegoRoomLoginCallback callback) {
        if (TextUtils.isEmpty(roomID) || user == null || TextUtils.isEmpty(user.userID)) {
            postLoginResult(callback, ERROR_ROOM_INVALID_PARAMETER);
            return;
        }
        if (this.roomID != null) {
            postLoginResult(callback, ERROR_ROOM_ALREADY_LOGGED_IN);
            return;
        }
        this.roomID = roomID;
        final IZegoEventHandler handler = eventHandler;
        mainHandler.post(() -> {
            if (handler != null) {
                handler.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINING, 0, new JSONObject());
            }
            if (callback != null) {
                callback.onRoomLoginResult(0, new JSONObject());
            }
            if (handler != null) {
                handler.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINED, 0, new JSONObject());
            }
        });
    }

    public void logoutRoom() {
        logoutRoom(null);
    }

    public synchronized void logoutRoom(final IZegoRoomLogoutCallback callback) {
        final String leftRoom = roomID;
        if (leftRoom != null) {
            for (String streamID : new ArrayList<>(playingStreams.keySet())) {
                stopPlayingStream(streamID);
            }
            stopPublishingStream();
            mixerTasks.clear();
            roomID = null;
        }
        final IZegoEventHandler handler = eventHandler;
        mainHandler.post(() -> {
            if (leftRoom != null && handler != null) {
                handler.onRoomStateChanged(leftRoom, ZegoRoomStateChangedReason.LOGOUT, 0, new JSONObject());
            }
            if (callback != null) {
                callback.onRoomLogoutResult(0, new JSONObject());
            }
        });
    }

    /**
     * Publishes into the room the engine is logged in to. With one room at a time, config.roomID
     * is not needed and is not read.
     */
    public synchronized void startPublishingStream(String streamID, ZegoPublisherConfig config, ZegoPublishChannel channel) {
        if (TextUtils.isEmpty(streamID)) {
            return;
        }
        if (roomID == null) {
            postPublisherState(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_NOT_LOGGED_IN);
            return;
        }
        if (streamID.equals(publishingStreamID)) {
            return;
        }
        if (publishingStreamID != null) {
            postPublisherState(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_PUBLISH_CHANNEL_BUSY);
            return;
        }
        publishingStreamID = streamID;
        postPublisherState(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0);
        postPublisherState(streamID, ZegoPublisherState.PUBLISHING, 0);
        updatePlayerStates();
        reportSoundLevels();
    }

    public synchronized void stopPublishingStream() {
        String streamID = publishingStreamID;
        if (streamID == null) {
            return;
        }
        publishingStreamID = null;
        postPublisherState(streamID, ZegoPublisherState.NO_PUBLISH, 0);
        updatePlayerStates();
        reportSoundLevels();
    }

    public void startPlayingStream(String streamID) {
        startPlayingStream(streamID, null, null);
    }

    public synchronized void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        if (TextUtils.isEmpty(streamID) || playingStreams.containsKey(streamID)) {
            return;
        }
        if (roomID == null) {
            postPlayerState(streamID, ZegoPlayerState.NO_PLAY, ERROR_NOT_LOGGED_IN);
            return;
        }
        playingStreams.put(streamID, ZegoPlayerState.PLAY_REQUESTING);
        postPlayerState(streamID, ZegoPlayerState.PLAY_REQUESTING, 0);
        updatePlayerStates();
        reportSoundLevels();
    }

    public synchronized void stopPlayingStream(String streamID) {
        if (streamID == null || playingStreams.remove(streamID) == null) {
            return;
        }
        postPlayerState(streamID, ZegoPlayerState.NO_PLAY, 0);
        reportSoundLevels();
    }

    public synchronized void startSoundLevelMonitor() {
        soundLevelMonitor = true;
        reportSoundLevels();
    }

    /**
     * A new media player, or null when MAX_MEDIA_PLAYERS exist already.
     */
    public synchronized ZegoMediaPlayer createMediaPlayer() {
        if (mediaPlayers.size() >= MAX_MEDIA_PLAYERS) {
            return null;
        }
        ZegoMediaPlayer player = new ZegoMediaPlayer();
        mediaPlayers.add(player);
        return player;
    }

    public synchronized void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        if (mediaPlayer != null && mediaPlayers.remove(mediaPlayer)) {
            mediaPlayer.release();
        }
    }

    public ZegoAudioEffectPlayer createAudioEffectPlayer() {
        return new ZegoAudioEffectPlayer();
    }

    /**
     * Starts mixing the streams of task.roomID, which must be the engine's room, into the task's
     * outputs; those output streams are then present in the room.
     */
    public synchronized void startAutoMixerTask(ZegoAutoMixerTask task, final IZegoMixerStartCallback callback) {
        int errorCode = 0;
        if (task == null || TextUtils.isEmpty(task.taskID) || TextUtils.isEmpty(task.roomID)
                || !task.roomID.equals(roomID) || task.outputList == null || task.outputList.isEmpty()) {
            errorCode = ERROR_MIXER_INVALID_TASK;
        } else {
            List<String> outputs = new ArrayList<>();
            for (ZegoMixerOutput output : task.outputList) {
                if (output != null && !TextUtils.isEmpty(output.target)) {
                    outputs.add(output.target);
                }
            }
            mixerTasks.put(task.taskID, outputs);
            updatePlayerStates();
        }
        if (callback != null) {
            final int result = errorCode;
            mainHandler.post(() -> callback.onMixerStartResult(result, new JSONObject()));
        }
    }

    public synchronized void stopAutoMixerTask(ZegoAutoMixerTask task, final IZegoMixerStopCallback callback) {
        int errorCode = ERROR_MIXER_TASK_NOT_FOUND;
        if (task != null && task.taskID != null && mixerTasks.remove(task.taskID) != null) {
            errorCode = 0;
            updatePlayerStates();
        }
        if (callback != null) {
            final int result = errorCode;
            mainHandler.post(() -> callback.onMixerStopResult(result));
        }
    }

    /**
     * Moves every played stream to PLAYING while it is present in the room and back to
     * PLAY_REQUESTING when it is gone.
     */
    private void updatePlayerStates() {
        for (Map.Entry<String, ZegoPlayerState> entry : playingStreams.entrySet()) {
            ZegoPlayerState state = isPresentInRoom(entry.getKey()) ? ZegoPlayerState.PLAYING : ZegoPlayerState.PLAY_REQUESTING;
            if (state != entry.getValue()) {
                entry.setValue(state);
                postPlayerState(entry.getKey(), state, 0);
            }
        }
    }

    private boolean isPresentInRoom(String streamID) {
        if (streamID.equals(publishingStreamID)) {
            return true;
        }
        for (List<String> outputs : mixerTasks.values()) {
            if (outputs.contains(streamID)) {
                return true;
            }
        }
        return false;
    }

    private void reportSoundLevels() {
        if (!soundLevelMonitor || roomID == null) {
            return;
        }
        final boolean publishing = publishingStreamID != null;
        final HashMap<String, ZegoSoundLevelInfo> remote = new HashMap<>();
        for (String streamID : playingStreams.keySet()) {
            remote.put(streamID, new ZegoSoundLevelInfo());
        }
        final IZegoEventHandler handler = eventHandler;
        if (handler == null) {
            return;
        }
        mainHandler.post(() -> {
            if (publishing) {
                handler.onCapturedSoundLevelUpdate(0f);
            }
            handler.onRemoteSoundLevelInfoUpdate(remote);
        });
    }

    private void postLoginResult(final IZegoRoomLoginCallback callback, final int errorCode) {
        if (callback != null) {
            mainHandler.post(() -> callback.onRoomLoginResult(errorCode, new JSONObject()));
        }
    }

    private void postPublisherState(final String streamID, final ZegoPublisherState state, final int errorCode) {
        final IZegoEventHandler handler = eventHandler;
        if (handler != null) {
            mainHandler.post(() -> handler.onPublisherStateUpdate(streamID, state, errorCode, new JSONObject()));
        }
    }

    private void postPlayerState(final String streamID, final ZegoPlayerState state, final int errorCode) {
        final IZegoEventHandler handler = eventHandler;
        if (handler != null) {
            mainHandler.post(() -> handler.onPlayerStateUpdate(streamID, state, errorCode, new JSONObject()));
        }
    }
}
