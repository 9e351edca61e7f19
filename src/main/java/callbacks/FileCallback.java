package callbacks;

import java.io.File;

import toast.ToastUtils;

public interface FileCallback {
    /**
     * Single callback with the file, its total byte count, a message and a ToastUtils.
     */
    void onFile(File file, long totalBytes, Object message, ToastUtils progress);
}
