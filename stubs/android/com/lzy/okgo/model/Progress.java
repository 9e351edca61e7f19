// Stand-in for com.lzy.okgo.model.Progress (OkGo 3.x, not served).
package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * How far a transfer has come. totalSize is -1 when the server sends no length.
 */
public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public long currentSize;
    public long totalSize = -1;

    public Progress() {
    }

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
