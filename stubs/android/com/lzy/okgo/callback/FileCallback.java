// Stand-in for com.lzy.okgo.callback.FileCallback (OkGo 3.x, not served).
package com.lzy.okgo.callback;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Saves the response body as destFileDir/destFileName and hands over that file. Without a file
 * name, the last segment of the request path is used. Progress goes to downloadProgress on the
 * main thread at most every 200 ms and once at the end; a failed download leaves no file behind.
 */
public abstract class FileCallback extends AbsCallback<File> {

    /**
     * Writes the body to the file on the calling worker thread and posts progress to the main
     * thread at most every 200 ms; unlike OkGo, a missing file name comes only from the URL's last
     * path segment, never from a Content-Disposition header.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response has no body");
        }
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, fileName(response));
        long totalSize = body.contentLength();
        long currentSize = 0;
        long lastReport = 0;
        boolean complete = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                currentSize += read;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(currentSize, totalSize);
                }
            }
            out.flush();
            complete = true;
        } finally {
            if (!complete) {
                file.delete();
            }
        }
        postProgress(currentSize, totalSize < 0 ? currentSize : totalSize);
        return file;
    }

    private String fileName(okhttp3.Response response) {
        if (!TextUtils.isEmpty(destFileName)) {
            return destFileName;
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return TextUtils.isEmpty(last) ? "download" : last;
    }

    private void postProgress(long currentSize, long totalSize) {
        final Progress progress = new Progress(currentSize, totalSize);
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
    }
}
