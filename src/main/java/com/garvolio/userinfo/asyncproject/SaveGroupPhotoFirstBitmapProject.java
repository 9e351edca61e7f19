/*
 * Background task that downloads one PNG into the alternate cache directory and decodes it into a
 * Bitmap, waiting up to outTime for the download callback. run clears the done flag, starts the
 * download, and sleeps only if the callback has not already finished. The callback stores the
 * decoded bitmap, sets done, and calls interruptRunner. After run, getBitmap returns null if the
 * URL was empty, no file arrived, or decoding failed.
 */
package com.garvolio.userinfo.asyncproject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.callback.AbstractValueCallback;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.views.utils.FileCacheUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.anchor.task.BaseIxteRen;

public final class SaveGroupPhotoFirstBitmapProject extends BaseIxteRen {
    @NotNull
    private final String logTag;
    /**
     * The duration passed to sleepFor when the download has not finished by the time the request
     * returns.
     */
    private long outTime;
    @Nullable
    private String pngUrl;
    @Nullable
    private Bitmap bitmap;

    public SaveGroupPhotoFirstBitmapProject(long outTime, @Nullable String pngUrl) {
        super("MUA_GROUP_PHOTO_FIRST_BITMAP");
        this.logTag = "MuaSaveGroupPhotoAsyncProject";
        this.outTime = outTime;
        this.pngUrl = pngUrl;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The bitmap is cleared before the interrupt, but a callback still pending can set it
        // again afterwards.
        this.bitmap = null;

        try {
            // Exceptions from the interrupt are logged and not rethrown, so destroy finishes.
            this.interruptRunner();
        } catch (Exception ex) {
            AppLogger.logErrorTagged(this.logTag, ex.getMessage());
        }

    }


    @Override
    public void run() {
        super.run();
        // Resetting the flag first means a rerun of the same instance waits again instead of
        // reusing the earlier done state.
        this.setDone(false);
        AppLogger.logDebug(this.logTag, "pngUrl=" + this.pngUrl + "-outTime=" + this.outTime);
        // A null or empty URL skips the download entirely, and the task ends done with a null
        // bitmap.
        if (!TextUtils.isEmpty(this.pngUrl)) {
            try {
                FileCacheUtil cacheUtil = FileCacheUtil.INSTANCE;
                // Appending this instance's hashCode makes the key differ between task instances
                // that fetch the same URL.
                String key = this.pngUrl + this.hashCode();
                String fileName = FileCacheUtil.INSTANCE.toFileName(this.pngUrl);
                String url = this.pngUrl;
                cacheUtil.downloadToAltDir(url, fileName, key, new AbstractValueCallback<File>() {
                    @Override
                    public void onValueChanged(File file, boolean completed) {
                        AppLogger.logDebug(SaveGroupPhotoFirstBitmapProject.this.logTag, "callback=" + file);
                        if (file != null) {
                            String absolutePath = file.getAbsolutePath();
                            if (absolutePath != null) {
                                // decodeFile returns null for a file it cannot decode, so the
                                // bitmap can stay null even when a file arrived.
                                SaveGroupPhotoFirstBitmapProject.this.setBitmap(BitmapFactory.decodeFile(absolutePath));
                            }
                        }

                        // The callback sets done and interrupts whether or not a file came back,
                        // so a null file also ends the wait, with no bitmap.
                        SaveGroupPhotoFirstBitmapProject.this.setDone(true);
                        SaveGroupPhotoFirstBitmapProject.this.interruptRunner();
                    }
                }, false);
                // This check comes after the download call, so a callback that already ran inside
                // downloadToAltDir skips the sleep.
                if (!this.isDone()) {
                    this.sleepFor(this.outTime);
                }
            } catch (Exception e) {
                AppLogger.logErrorTagged(this.logTag, e.getMessage());
                this.interruptRunner();
            }
        }

        // Set on every path, so the task reports done after a timeout, an empty URL or an
        // exception, not only after a callback.
        this.setDone(true);
    }

    public final void setPngUrl(@Nullable String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public final long getOutTime() {
        return this.outTime;
    }

    @Nullable
    public final String getPngUrl() {
        return this.pngUrl;
    }

    public final void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    @Nullable
    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
