package com.garvolio.basis.upload;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes six fixed upload state codes through static getters. The values are set once in the
 * static initializer and never change afterward.
 */
public final class UploadState {
    @NotNull
    public static final UploadState INSTANCE = new UploadState();
    private static final int STATE_NONE;
    private static final int STATE_IDLE;
    private static final int STATE_UPLOADING;
    private static final int STATE_PAUSED;
    private static final int STATE_DONE;
    private static final int STATE_FAILED;

    static {
        STATE_NONE = -1;
        STATE_IDLE = 1;
        STATE_UPLOADING = 8;
        STATE_PAUSED = 9;
        STATE_DONE = 11;
        STATE_FAILED = 13;
    }

    private UploadState() {}

    @JvmStatic
    public static void init() {}

    @JvmStatic
    public static void release() {}

    @JvmStatic
    public static void cancel() {}

    public static final int getStatePaused() {
        return STATE_PAUSED;
    }

    public static final int getStateDone() {
        return STATE_DONE;
    }

    @JvmStatic
    public static void pause() {}

    @JvmStatic
    public static void resume() {}

    public static final int getStateUploading() {
        return STATE_UPLOADING;
    }

    public static final int getStateFailed() {
        return STATE_FAILED;
    }

    public static final int getStateIdle() {
        return STATE_IDLE;
    }

    @JvmStatic
    public static void retry() {}

    public static final int getStateNone() {
        return STATE_NONE;
    }
}
