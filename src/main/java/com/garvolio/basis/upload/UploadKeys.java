/*
 * Holds string keys for image and GIF entries: URL, bucket name and file name. The private
 * constructor leaves INSTANCE as the only object of this class.
 */
package com.garvolio.basis.upload;

import org.jetbrains.annotations.NotNull;

public final class UploadKeys {
    @NotNull
    public static final String IMG_URL_KEY = "imgUrl";
    @NotNull
    public static final String GIF_URL_KEY = "gifUrl";
    @NotNull
    public static final String IMG_BUCKET_NAME_KEY = "imgBucketName";
    @NotNull
    public static final String GIF_FILE_NAME_KEY = "gifFileName";
    @NotNull
    public static final String IMG_FILE_NAME_KEY = "imgFileName";
    @NotNull
    public static final String GIF_BUCKET_NAME_KEY = "gifBucketName";
    @NotNull
    public static final UploadKeys INSTANCE = new UploadKeys();

    private UploadKeys() {}
}
