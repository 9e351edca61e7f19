/*
 * Background task that downloads an SVGA file into the cache by URL and keeps the resulting File
 * without decoding it. run clears done, starts downloadToCache, and sleeps for outTime only if the
 * callback has not finished yet. The callback stores whatever file it receives, sets done, and
 * calls interruptRunner. After run, getFile is null for an empty URL, a timeout, or a download
 * that returned no file.
 */
package com.garvolio.userinfo.asyncproject;

import android.text.TextUtils;

import app.callback.AbstractValueCallback;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.views.utils.FileCacheUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.anchor.task.BaseIxteRen;

public final class SaveGroupPhotoSvgaProject extends BaseIxteRen {
    @NotNull
    private final String logTag;
    /**
     * The duration handed to sleepFor while the SVGA download is still pending.
     */
    private long outTime;
    @Nullable
    private String svgaUrl;
    @Nullable
    private File file;

    public SaveGroupPhotoSvgaProject(long outTime, @Nullable String svgaUrl) {
        super("MUA_GROUP_PHOTO_SVGA");
        this.logTag = "MuaSaveGroupPhotoAsyncProject";
        this.outTime = outTime;
        this.svgaUrl = svgaUrl;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the URL as well means a run after destroy finds it empty and skips the
        // download.
        this.svgaUrl = null;
        this.file = null;

        try {
            // Interrupt failures are logged and swallowed, so destroy completes.
            this.interruptRunner();
        } catch (Exception ex) {
            AppLogger.logErrorTagged(this.logTag, ex.getMessage());
        }

    }


    @Override
    public void run() {
        super.run();
        // Reset so a repeated run of this instance waits afresh instead of seeing a previous done
        // state.
        this.setDone(false);
        AppLogger.logDebug(this.logTag, "svgaUrl=" + this.svgaUrl + "-outTime=" + this.outTime);
        // A null or empty URL skips the download, and the task finishes done with a null file.
        if (!TextUtils.isEmpty(this.svgaUrl)) {
            try {
                FileCacheUtil cacheUtil = FileCacheUtil.INSTANCE;
                // Adding this instance's hashCode to the URL keeps keys separate for different
                // task objects requesting the same file.
                String key = this.svgaUrl + this.hashCode();
                String fileName = FileCacheUtil.INSTANCE.toFileName(this.svgaUrl);
                String url = this.svgaUrl;
                cacheUtil.downloadToCache(url, fileName, key, new AbstractValueCallback<File>() {
                    @Override
                    public void onValueChanged(File file, boolean completed) {
                        AppLogger.logDebug(SaveGroupPhotoSvgaProject.this.logTag, "callback=" + file);
                        // The file is stored as delivered, including null, with no check that it
                        // exists or parses.
                        SaveGroupPhotoSvgaProject.this.setFile(file);
                        SaveGroupPhotoSvgaProject.this.setDone(true);
                        SaveGroupPhotoSvgaProject.this.interruptRunner();
                    }
                }, false);
                // Checked after downloadToCache returns, so an immediate callback skips the sleep.
                if (!this.isDone()) {
                    this.sleepFor(this.outTime);
                }
            } catch (Exception e) {
                AppLogger.logErrorTagged(this.logTag, e.getMessage());
                this.interruptRunner();
            }
        }

        // Runs on every path, so done is true after success, a timeout, an empty URL or an
        // exception.
        this.setDone(true);
    }

    public final void setSvgaUrl(@Nullable String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public final long getOutTime() {
        return this.outTime;
    }

    @Nullable
    public final String getSvgaUrl() {
        return this.svgaUrl;
    }

    public final void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    @Nullable
    public final File getFile() {
        return this.file;
    }

    public final void setFile(@Nullable File file) {
        this.file = file;
    }
}
