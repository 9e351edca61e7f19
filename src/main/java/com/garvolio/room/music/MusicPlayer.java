/*
 * Plays a named mp3 from the room music directory through one Android MediaPlayer and reports
 * completion, preparation and load failure to a single PlaybackListener. playTrack lazily creates
 * the player, or replaces it when isNext is set, then resets it, loads the file and starts
 * playback. play, pause, stop and setVolume2 act on whatever player currently exists and do
 * nothing when there is none.
 */
package com.garvolio.room.music;

import android.media.MediaPlayer;

import com.garvolio.basis.config.StoragePaths;

import java.io.IOException;

public class MusicPlayer {
	private MediaPlayer mediaPlayer;

	/** 开始播放 */
	public void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	/** 释放 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// Clearing the field makes the other controls no-ops until playTrack builds a new player.
		mediaPlayer=null;
	}

	private String path;

	/**
	 * 播放音乐
	 */
	public void playTrack(String name, boolean isNext) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			// A newly created player starts muted, so it stays silent until setVolume2 raises the
			// volume. The replacement made when isNext is true is not muted here.
			mediaPlayer.setVolume(0.00f, 0.00f);
		}
		// Kept in a field because the prepared callback reports this path after it has been built.
		path = StoragePaths.roomMusicDir + name + ".mp3";

		if (isNext) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			mediaPlayer = new MediaPlayer();
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (listener != null) {
					listener.onCompletion2();
				}
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (listener != null) {
					listener.onPrepared2(path);
				}
			}
		});
		try {
			// reset returns a reused player to the idle state, which setDataSource requires.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			// After a failed load the player is reset to idle, and the listener is told playback
			// is off.
			mediaPlayer.reset();
			if (listener != null) {
				listener.onPlayingChanged(false);
			}
		}
	}

	private PlaybackListener listener;

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public interface PlaybackListener {
		void onTrackChanged(String name);

		/** 回调播放状态 */
		void onPlayingChanged(boolean isPlaying);

		/** 回调音量 */
		void onVolumeChanged(float volum);

		/** 播放完成 */
		void onCompletion2();

		/** 准备 */
		void onPrepared2(String path);
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void setVolume2(float volume, float volume2) {
		// 音量设置
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(volume, volume2);
		}
	}
}
