/*
 * Callback that receives an integer progress value.
 */
package com.garvolio.basis.upload;

public interface ProgressListener {
    void onProgress(int progress);
}
