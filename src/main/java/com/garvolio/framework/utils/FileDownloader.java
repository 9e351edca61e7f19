/*
 * Downloads a URL into a named file inside a directory through OkGo, retrying up to three times.
 * It relays success, error and percent progress to an optional DownloadCallback. The given tag is
 * attached to the OkGo request. One shared instance is created by the holder class on its first
 * use.
 */
package com.garvolio.framework.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * 文件下载管理器
 */
public class FileDownloader {

    /**
     * Holder class; its instance is built when getInstance first touches it.
     */
    private static class InstanceHolder {
        private final static FileDownloader instance = new FileDownloader();

        static FileDownloader getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static final FileDownloader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * fileDir must be non-null, since its path is read for the log before the request starts.
     * callback may be null.
     */
    public void download(String tag, File fileDir, String fileName, String url, DownloadCallback callback) {
        AppLogger.logInfoMessage("download--->tag:" + tag + ",fileDir:" + fileDir.getAbsolutePath() + ",fileName:" + fileName + ",url:" + url);
        OkGo.<File>get(url).tag(tag).retryCount(3)
                .execute(new FileCallback(fileDir.getAbsolutePath(), fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                AppLogger.logInfoMessage("download-onSuccess-->" + response.body().getAbsolutePath());
                if (callback != null) callback.onSuccess(response.body());
            }

            @Override
            public void onError(Response<File> response) {
                // Runs the base class handling before the error is reported to the callback.
                super.onError(response);
                Throwable throwable = response.getException();
                AppLogger.logError("download-onError-->" + throwable);
                if (callback != null) callback.onError(throwable);
            }


            @Override
            public void downloadProgress(Progress progress) {
                if (callback != null && progress.totalSize > 0) {
                    // Multiplying before dividing keeps precision: 512 of 2048 bytes gives 25. An
                    // unknown or zero totalSize reports no percent.
                    callback.onProgress((int) (progress.currentSize * 100 / progress.totalSize));
                }
            }
        });
    }


    public static interface DownloadCallback {
        public void onSuccess(File file);

        public void onProgress(int progress);

        public void onError(Throwable e);
    }

}
