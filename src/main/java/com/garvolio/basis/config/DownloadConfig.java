/*
 * Holds download settings as compile-time constants: a count limit of 50, a timeout of 30, two
 * float scale factors, and five string keys whose values name svga, gif, png, air and music
 * downloads.
 */
package com.garvolio.basis.config;

import org.jetbrains.annotations.NotNull;

/**
 * 下载配置
 */
public final class DownloadConfig {

    public static final int maxDownloadCount = 50;
    @NotNull
    public static final String svgaDownloadKey = "downloadSvga";
    /**
     * Inlined into callers at build time like every constant here, so changing one needs those
     * callers rebuilt.
     */
    public static final float sizeScaleX = 28.953209f;
    public static final float sizeScaleY = 104.609505f;
    @NotNull
    public static final String gifDownloadKey = "downloadGif";
    public static final int downloadTimeoutSeconds = 30;
    @NotNull
    public static final DownloadConfig instance = new DownloadConfig();
    @NotNull
    public static final String pngDownloadKey = "downloadPng";
    @NotNull
    public static final String airDownloadKey = "downloadAir";
    @NotNull
    public static final String musicDownloadKey = "downloadMusic";

    private DownloadConfig() {
    }
}
