// Stand-in for YYEVA-Android's com.yy.yyeva.view.EvaAnimViewV3 (JitPack-only library, not
// served). A plain stand-in: it draws nothing and plays no sound, but "plays" a video file for
// its duration (as Android's MediaMetadataRetriever reports it; 0 when unknown) and tells its
// IEvaAnimListener the start, the restarts, the completion and the release.
package com.yy.yyeva.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yy.yyeva.EvaAnimConfig;
import com.yy.yyeva.EvaAnimPlayer;
import com.yy.yyeva.inter.IEvaAnimListener;
import com.yy.yyeva.util.IELog;
import com.yy.yyeva.util.ScaleType;

import java.io.File;

public class EvaAnimViewV3 extends FrameLayout {
    private static final String TAG = "EvaAnimViewV3";
    /** onFailed's errorType when the file cannot be read as a video. */
    private static final int ERROR_TYPE_FILE = 10001;

    // The player; callers reach its audio player through this field, found by its type.
    private final EvaAnimPlayer mPlayer = new EvaAnimPlayer();
    private IEvaAnimListener mAnimListener;
    private IELog mLog;
    private ScaleType mScaleType = ScaleType.FIT_XY;
    private int mLoop = 1;
    private int mVideoMode;
    private int mFps;
    private float mAudioSpeed = 1.0f;
    private boolean mRunning;
    private int mRemainingLoops;
    private long mDurationMs;
    // The video's time runs on the main thread whether or not the view is attached.
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final Runnable mPassEnd = new Runnable() {
        @Override
        public void run() {
            onPassEnd();
        }
    };

    public EvaAnimViewV3(Context context) {
        this(context, null);
    }

    public EvaAnimViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaAnimViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IEvaAnimListener animListener) {
        mAnimListener = animListener;
    }

    public void setLog(IELog log) {
        mLog = log;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    /** How many times a video plays through. */
    public void setLoop(int loop) {
        mLoop = loop;
    }

    /** Which part of the frame carries the alpha channel (the stand-in draws neither). */
    public void setVideoMode(int videoMode) {
        mVideoMode = videoMode;
    }

    public void setVideoFps(int fps, float audioSpeed) {
        mFps = fps;
        mAudioSpeed = audioSpeed;
    }

    public float getAudioSpeed() {
        return mAudioSpeed;
    }

    public void setAudioSpeed(float audioSpeed) {
        mAudioSpeed = audioSpeed;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** Plays file: the listener hears of the start now and of the completion after the video's duration. */
    public void startPlay(File file) {
        if (mRunning) {
            stopPlay();
        }
        long durationMs;
        try {
            durationMs = readDurationMs(file);
        } catch (RuntimeException e) {
            if (mLog != null) {
                mLog.e(TAG, "startPlay cannot read " + file + ": " + e);
            }
            if (mAnimListener != null) {
                mAnimListener.onFailed(ERROR_TYPE_FILE, "Cannot read " + file);
                mAnimListener.onVideoComplete(false);
            }
            return;
        }
        if (mAnimListener != null && !mAnimListener.onVideoConfigReady(new EvaAnimConfig())) {
            return;
        }
        if (mLog != null) {
            mLog.i(TAG, "startPlay " + file + " durationMs=" + durationMs + " loop=" + mLoop);
        }
        mDurationMs = durationMs;
        mRemainingLoops = Math.max(1, mLoop);
        mRunning = true;
        if (mAnimListener != null) {
            mAnimListener.onVideoStart(false);
        }
        mMainHandler.postDelayed(mPassEnd, mDurationMs);
    }

    /** Stops the video; the listener hears it was released. */
    public void stopPlay() {
        if (!mRunning) {
            return;
        }
        mMainHandler.removeCallbacks(mPassEnd);
        mRunning = false;
        if (mAnimListener != null) {
            mAnimListener.onVideoDestroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    /** A video of unknown (0) duration plays through once, whatever the loop count. */
    private void onPassEnd() {
        if (!mRunning) {
            return;
        }
        mRemainingLoops--;
        if (mRemainingLoops > 0 && mDurationMs > 0) {
            if (mAnimListener != null) {
                mAnimListener.onVideoRestart();
                mAnimListener.onVideoStart(true);
            }
            mMainHandler.postDelayed(mPassEnd, mDurationMs);
            return;
        }
        mRunning = false;
        if (mAnimListener != null) {
            mAnimListener.onVideoComplete(false);
            mAnimListener.onVideoDestroy();
        }
    }

    private static long readDurationMs(File file) {
        if (file == null || !file.canRead()) {
            throw new IllegalArgumentException("no readable file");
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0L;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
                // Released or not, the duration is read.
            }
        }
    }
}
