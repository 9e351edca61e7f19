/*
 * Passes a file-download result on to an optional listener and lets the download be stopped. A
 * request tag comes from setLabel or setTag, and a coroutine Job comes from processAsync or
 * setJob. run clears the listener, then cancels HTTP requests under the tag and cancels the kept
 * Job. onValueChanged forwards each file and success flag to whatever listener is set at that
 * moment.
 */
package app.download;

import android.text.TextUtils;

import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.framework.utils.AppLogger;

import app.callback.AbstractValueCallback;

import java.io.File;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.Task;

public final class FileDownloadCallback extends AbstractValueCallback<File> implements Task {

    @Nullable
    private String tag;

    @Nullable
    private Job job;

    @Nullable
    private FileDownloadListener listener;

    @NotNull
    private final String logTag;
    public interface FileDownloadListener {
        void onResult(@Nullable File file, boolean success);
    }

    @Override
    public void setLabel(@Nullable String label) {
        this.tag = label;
    }

    @Nullable
    public final FileDownloadListener getListener() {
        return this.listener;
    }

    @Override
    public void processAsync(@Nullable File t, @Nullable Job job) {
        // A job that is already cancelled is not stored, so the job kept earlier stays in place.
        if (job != null && job.isCancelled()) {
        } else {
            this.job = job;
        }
    }

    @Override
    public void run() {
        // Cleared before cancelling, so a result delivered afterwards finds no listener and is
        // dropped.
        this.listener = null;

        try {
            this.cancelRequest();
            this.cancelJob();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logErrorTagged(this.logTag, "job error: " + e.getMessage());
        }

    }


    public final void setTag(@Nullable String tag) {
        this.tag = tag;
    }


    public final void cancelRequest() {
        // A null or empty tag skips the cancel call entirely.
        if (!TextUtils.isEmpty(this.tag)) {
            MuaHttpClient.getInstance().cancelRequests(this.tag);
        }

    }


    @Override
    public void onValueChanged(@Nullable File t, boolean success) {
        FileDownloadListener current = this.listener;
        if (current != null) {
            current.onResult(t, success);
        }
    }

    public final void cancelJob() {
        Job current = this.job;
        // An already cancelled job stays in the field; otherwise the job is cancelled and the
        // field cleared, so a second call finds null and does nothing.
        if (current != null && current.isCancelled()) {
        } else {
            Job activeJob = this.job;
            if (activeJob != null) {
                activeJob.cancel(null);
            }

            this.job = null;
        }
    }

    @Nullable
    public final Job getJob() {
        return this.job;
    }

    public final void setListener(@Nullable FileDownloadListener listener) {
        this.listener = listener;
    }

    public final void setJob(@Nullable Job job) {
        this.job = job;
    }


    public final @Nullable String getTag() {
        return this.tag;
    }

    public FileDownloadCallback(@Nullable FileDownloadListener listener) {
        this.listener = listener;
        this.logTag = "MuaFileDownloadCallBack";
    }

}
