/*
 * Plays audio from a URL with one ZegoExpressEngine media player, created on the first play and
 * reused until destroyed. Each play installs an event handler that forwards end, playing,
 * first-frame and whole-second progress events to the current PlayListener. The listener can be
 * swapped or cleared at any time. stopAndDestroyPlayer stops, then releases, and keeps the
 * listener. detachAndDestroy drops the listener and releases without stopping.
 */
package com.garvolio.framework.utils;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.constants.ZegoMediaPlayerFirstFrameEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

public class ZegoVoicePlayer {

    /**
     * Null before the first play and after either destroy method. The next play then creates a
     * fresh player.
     */
    private ZegoMediaPlayer player;
    private PlayListener listener;

    /**
     * Last second passed to onProgress. -1 means none yet, so even second 0 is reported.
     */
    private int lastSecond = -1;

    public void setOnVoicePlayListener(PlayListener onVoicePlayListener) {
        this.listener = onVoicePlayListener;
    }

    public void stopAndDestroyPlayer() {
        if (player != null) {
            player.stop();
            ZegoExpressEngine.getEngine().destroyMediaPlayer(player);
            // Cleared so isPlaying reports false and play creates a new player.
            player = null;
        }
    }

    public void reset() {
    }

    public void detachAndDestroy() {
        listener = null;
        if (player != null) {
            ZegoExpressEngine.getEngine().destroyMediaPlayer(player);
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.getCurrentState() == ZegoMediaPlayerState.PLAYING;
    }

    public void play(String url) {

        // If creation yields null, play logs and does nothing.
        if (null == player) {
            player = ZegoExpressEngine.getEngine().createMediaPlayer();
        }

        if (null == player) {
            AppLogger.logError("mVodPlayer is null");
            return;
        }

        // Events read the listener field when they fire, so a listener set after play still
        // receives them.
        initEventHandler();
        // Reset so a restarted playback reports its early seconds again.
        lastSecond = -1;
        player.loadResource(url, null);
        player.start();

    }




    private void initEventHandler() {

        player.setEventHandler(new IZegoMediaPlayerEventHandler() {


            @Override
            public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerState state, int errorCode) {
                super.onMediaPlayerStateUpdate(mediaPlayer, state, errorCode);
                // Only PLAY_ENDED and PLAYING reach the listener. Other states are ignored.
                if (state == ZegoMediaPlayerState.PLAY_ENDED) {
                    if (null != listener) {
                        listener.onPlayEnded();
                    }
                } else if (state == ZegoMediaPlayerState.PLAYING) {
                    if (null != listener) {
                        listener.onPlaying();
                    }
                }

            }

            @Override
            public void onMediaPlayerNetworkEvent(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerNetworkEvent networkEvent) {
                super.onMediaPlayerNetworkEvent(mediaPlayer, networkEvent);
            }

            @Override
            public void onMediaPlayerSoundLevelUpdate(ZegoMediaPlayer mediaPlayer, float soundLevel) {
                super.onMediaPlayerSoundLevelUpdate(mediaPlayer, soundLevel);
            }


            @Override
            public void onMediaPlayerFirstFrameEvent(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerFirstFrameEvent firstFrameEvent) {
                super.onMediaPlayerFirstFrameEvent(mediaPlayer, firstFrameEvent);
                if (null != listener) {
                    listener.onFirstFrame();
                }
            }

            @Override
            public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mediaPlayer, long millisecond) {
                super.onMediaPlayerPlayingProgress(mediaPlayer, millisecond);
                // Integer division floors, so 2999 ms gives 2 and 3000 ms gives 3. The listener
                // hears only when the second changes.
                int nextSecond = (int) (millisecond / 1000);
                if (lastSecond != nextSecond) {
                    if (null != listener) {
                        listener.onProgress(nextSecond);
                    }
                    lastSecond = nextSecond;
                }
            }

            @Override
            public void onMediaPlayerRecvSEI(ZegoMediaPlayer mediaPlayer, byte[] data) {
                super.onMediaPlayerRecvSEI(mediaPlayer, data);
            }

            @Override
            public void onMediaPlayerFrequencySpectrumUpdate(ZegoMediaPlayer mediaPlayer, float[] frequencySpectrum) {
                super.onMediaPlayerFrequencySpectrumUpdate(mediaPlayer, frequencySpectrum);
            }
        });

    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Base class with empty methods, so a listener overrides only the events it needs.
     */
    public static class PlayListener {
        public void onFirstFrame() {

        }

        public void onProgress(int second) {

        }

        public void onPlaying() {

        }

        public void onPlayEnded() {

        }
    }
}
