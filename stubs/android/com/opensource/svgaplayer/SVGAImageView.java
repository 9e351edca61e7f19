// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAImageView (JitPack-only
// library, not served). A plain stand-in: it draws nothing, but plays an animation's frames at
// its frame rate, loop by loop, and tells its SVGACallback each step, repeat and the finish.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int mLoops;
    private boolean mClearsAfterStop = true;
    private SVGACallback mCallback;
    private boolean mIsAnimating;
    private SVGAVideoEntity mVideoItem;
    private int mCurrentFrame;
    private int mPlayedLoops;
    // The frames tick on the main thread whether or not the view is attached.
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final Runnable mFrameTicker = new Runnable() {
        @Override
        public void run() {
            showNextFrame();
        }
    };

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How many loops to play; 0 plays until stopped. */
    public int getLoops() {
        return mLoops;
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public boolean getClearsAfterStop() {
        return mClearsAfterStop;
    }

    /** Whether stopAnimation() clears the picture (there is none in the stand-in). */
    public void setClearsAfterStop(boolean clearsAfterStop) {
        mClearsAfterStop = clearsAfterStop;
    }

    public SVGACallback getCallback() {
        return mCallback;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    /** Shows videoItem, stopped at frame 0. dynamicItem's replacements are not drawn (nothing is). */
    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        stopTicking();
        mIsAnimating = false;
        mVideoItem = videoItem;
        mCurrentFrame = 0;
    }

    /** Plays from the first frame. */
    public void startAnimation() {
        stepToFrame(0, true);
    }

    /** Goes to frame; plays on from there when andPlay, else stays on it. */
    public void stepToFrame(int frame, boolean andPlay) {
        stopTicking();
        if (mVideoItem == null) {
            return;
        }
        int frames = mVideoItem.getFrames();
        mCurrentFrame = Math.max(0, Math.min(frame, frames - 1));
        if (andPlay) {
            mPlayedLoops = 0;
            mIsAnimating = true;
            showFrame();
        } else {
            mIsAnimating = false;
            notifyStep();
        }
    }

    public void pauseAnimation() {
        stopTicking();
        mIsAnimating = false;
        if (mCallback != null) {
            mCallback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(mClearsAfterStop);
    }

    /** Stops where it is; clear would also drop the picture, of which the stand-in has none. */
    public void stopAnimation(boolean clear) {
        stopTicking();
        mIsAnimating = false;
    }

    /** Stops and lets go of the animation. */
    public void clear() {
        stopAnimation(true);
        mVideoItem = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(true);
    }

    private void stopTicking() {
        mMainHandler.removeCallbacks(mFrameTicker);
    }

    /** Reports the current frame and schedules the next one at the animation's frame rate. */
    private void showFrame() {
        if (mVideoItem.getFrames() > 0) {
            notifyStep();
        }
        mMainHandler.postDelayed(mFrameTicker, 1000L / mVideoItem.getFps());
    }

    private void showNextFrame() {
        if (!mIsAnimating || mVideoItem == null) {
            return;
        }
        if (mCurrentFrame < mVideoItem.getFrames() - 1) {
            mCurrentFrame++;
            showFrame();
            return;
        }
        mPlayedLoops++;
        if (mLoops <= 0 || mPlayedLoops < mLoops) {
            mCurrentFrame = 0;
            if (mCallback != null) {
                mCallback.onRepeat();
            }
            showFrame();
            return;
        }
        mIsAnimating = false;
        if (mCallback != null) {
            mCallback.onFinished();
        }
    }

    private void notifyStep() {
        if (mCallback != null) {
            int frames = mVideoItem.getFrames();
            mCallback.onStep(mCurrentFrame, frames > 0 ? (mCurrentFrame + 1) / (double) frames : 1.0);
        }
    }
}
