/*
 * Callback receiving a file, its total byte count, a message and a ToastUtils value.
 */
package callbacks;

import java.io.File;

import com.garvolio.basis.utils.ToastUtils;

public interface FileCallback {
    void onFile(File file, long totalBytes, Object message, ToastUtils progress);
}
