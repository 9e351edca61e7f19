/*
 * Callback for saving a group photo: onStart marks the start, and onResult delivers the entity,
 * SVGA file and bitmaps.
 */
package com.garvolio.userinfo.asyncproject;

import android.graphics.Bitmap;

import com.garvolio.usercenter.model.MuaGroupPhotoEntity;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SaveGroupPhotoCallback {
    void onStart();
    void onResult(@NotNull MuaGroupPhotoEntity entity, @NotNull File svgaFile, @NotNull Bitmap firstBitmap, @Nullable Bitmap secondBitmap);
}
