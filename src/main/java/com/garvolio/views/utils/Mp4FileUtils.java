/*
 * Maps a file name to a path inside a mua_mp4 folder under the given directory and creates that
 * folder when it is absent. Returns null if either argument is null or if the folder cannot be
 * made.
 */
package com.garvolio.views.utils;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public final class Mp4FileUtils {
  @Nullable
  public static final File getMp4File(@Nullable String fileName, @Nullable File parentDir) {
    if (fileName == null) {
      return null;
    } else if (parentDir == null) {
      return null;
    } else {
      File mp4Dir = new File(parentDir, "mua_mp4");
      if (!mp4Dir.exists() && !mp4Dir.mkdirs()) {
        return null;
      } else {
        // Only the path is built here; the file itself is not created.
        return new File(mp4Dir, fileName);
      }
    }
  }
}
