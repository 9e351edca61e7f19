/*
 * Listener for a file upload: it reports the start, progress per chunk as an index and a file
 * count, success with a key and an optional map of values, or failure with a status code and a
 * message. DefaultImpls lets a caller leave out the value argument of onUploadSuccess.
 */
package com.garvolio.basis.upload;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UploadCallback {

    /*
     * 文件上传成功。
     */
    void onUploadSuccess(@NotNull String key, @Nullable HashMap<String, Object> value);

    /*
     * 文件上传失败
     */
    void onUploadError(int statusCode, @Nullable String msg);

    /**
     * 上传中间过程中返回的进度
     */
    void onChunkProgress(int index, int fileCount);

    /**
     * 开始时回调
     */
    void onUploadStart();

    final class DefaultImpls {
        // value 未传入时按 null 处理
        public static void onUploadSuccess$default(UploadCallback callback, String key, HashMap value, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onUploadSuccess");
            }
            // The bit with value 2 marks value as omitted: mask 2 passes null, and mask 0 passes
            // value through.
            callback.onUploadSuccess(key, (mask & 2) != 0 ? null : value);
        }
    }
}
