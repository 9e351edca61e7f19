/*
 * Inspects and decodes images. It classifies files, paths and URLs as GIF, MP4 or SVGA, reads
 * image bounds, decodes downscaled bitmaps and snapshots views. File detection reads the first
 * eight bytes, matches them through readImageType and detectImageType, and falls back to the
 * upper-cased file extension. Path checks instead use the MIME type that BitmapFactory reports
 * while decoding only bounds. URL checks open a stream on the calling thread and search the first
 * bytes as text, and any failure is reported as false.
 */
package com.garvolio.framework.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Returns null when the view has zero width or height, since Bitmap.createBitmap rejects zero
     * sizes. RGB_565 has no alpha channel, so transparent areas of the view are not kept in the
     * snapshot.
     */
    @androidx.annotation.Nullable
    public static Bitmap captureView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        if (w == 0 || h == 0) {
            return null;
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);

        return bmp;
    }

    /**
     * Decodes bounds only, so no pixel memory is allocated. A null file gives {0, 0}, while a
     * missing or undecodable file leaves BitmapFactory's -1 in both slots.
     */
    public static int[] getImageSize(File imageUri) {
        if (imageUri == null) {
            return new int[]{0, 0};
        }

        int[] imageSize = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUri.getAbsolutePath(), options);

        imageSize[0] = options.outWidth;
        imageSize[1] = options.outHeight;

        return imageSize;
    }

    /**
     * Judges the file by content first. A file named x.gif whose header is not recognised still
     * counts as GIF through the extension fallback in detectFileType.
     */
    public static Boolean isGifFile(@androidx.annotation.Nullable File file) {
        if (file == null) {
            return false;
        }

        if (!file.exists()) {
            return false;
        }

        String type = detectFileType(file);

        return "GIF".equalsIgnoreCase(type);
    }

    /**
     * Relies on whatever MIME type the bitmap decoder reports for the path. An empty or unknown
     * type returns false.
     */
    public static boolean isMp4Path(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        String type = options.outMimeType;
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        // Only the subtype after the last slash is compared, so a type of the form a/mp4 becomes
        // mp4.
        int index = type.lastIndexOf("/");
        if (index >= 0) {
            type = type.substring(index + 1);
        }

        return type.equals("mp4") || type.equals("MP4");
    }

    /**
     * Reads up to ten bytes and turns them into a String with the default charset before searching
     * for the marker. A short read leaves zero bytes, and any exception returns false.
     */
    public static boolean isSvgaUrl(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            InputStream is = url.openStream();
            byte[] bytes = new byte[10];
            try {
                is.read(bytes, 0, 10);
            } finally {
                is.close();
            }
            String typeSignature = new String(bytes);

            AppLogger.logInfo(TAG, "typeSignature=" + typeSignature);

            return typeSignature.contains("svga") || typeSignature.contains("svga");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Compares only the first three bytes, and a stream shorter than that leaves zeros that fail
     * the match. An IOException from the connection or the read returns false.
     */
    public static boolean hasGifHeader(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());


            byte[] bytes = new byte[3]; // GIF文件头部前3个字节
            try {
                inputStream.read(bytes, 0, 3);
            } finally {
                inputStream.close();
            }

            if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the File overload, this has no null check, so new File(null) throws
     * NullPointerException.
     */
    public static Boolean isGifFile(String imgPaths) {
        File file = new File(imgPaths);
        if (!file.exists()) {
            return false;
        }

        String type = detectFileType(file);

        return "GIF".equalsIgnoreCase(type);
    }

    /**
     * Returns true for null, empty or whitespace-only text.
     */
    private static boolean isBlank(String text) {
        if (null == text) {
            return true;
        }
        for (int i = 0, len = text.length(); i < len; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The marker may appear anywhere in the first ten bytes. Only the all-upper and all-lower
     * spellings match.
     */
    public static boolean isGifUrl(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            InputStream is = url.openStream();
            byte[] bytes = new byte[10];
            try {
                is.read(bytes, 0, 10);
            } finally {
                is.close();
            }
            String typeSignature = new String(bytes);

            return typeSignature.contains("GIF") || typeSignature.contains("gif");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean isJpegHeader(byte[] bytes) {
        return bytes.length >= 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
    }

    /**
     * A string that starts with the literal text null also counts as empty, for example "null" or
     * "null/a.png".
     */
    public static boolean isNullOrEmptyPath(String avatarImagePaths) {

        return avatarImagePaths == null || avatarImagePaths.isEmpty()

                || avatarImagePaths.startsWith("null");
    }

    /**
     * Returns the header-based type when it is recognised. Otherwise it returns the upper-cased
     * extension, which is empty when there is none. A missing file or a read error also falls
     * through to the extension.
     */
    public static String detectFileType(File file) {
        if (file == null) {
            return "";
        }
        InputStream is = null;
        String type = null;

        try {
            is = new FileInputStream(file);
            type = readImageType(is);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (type == null) {
            return getFileExtension(file.getAbsolutePath()).toUpperCase();
        }

        return type;
    }

    /**
     * Scales by the longer side only. For example, 4000x3000 with reqWidth 1000 gives ceil(4.0) =
     * 4. A square image always gets 1, and BitmapFactory rounds a value such as 3 down to a power
     * of two.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (width > height && width > reqWidth) {
            inSampleSize = (int) (Math.ceil(width / reqWidth));
        } else if (width < height && height > reqHeight) {
            inSampleSize = (int) Math.ceil(height / reqHeight);
        }
        return inSampleSize;
    }

    public static boolean isGifPath(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        String type = options.outMimeType;
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        // Strips everything up to the last slash, so image/gif becomes gif before the two
        // spellings are compared.
        int index = type.lastIndexOf("/");
        if (index >= 0) {
            type = type.substring(index + 1);
        }

        return type.equals("gif") || type.equals("GIF");
    }

    /**
     * A blank name is returned unchanged, possibly as null. A dot before the last separator, as in
     * dir.v1/file, yields an empty extension.
     */
    private static String getFileExtension(String fileName) {
        if (isBlank(fileName)) {
            return fileName;
        }

        int extensionPos = fileName.lastIndexOf('.');

        int lastSeparator = fileName.lastIndexOf(File.separator);
        return extensionPos == -1 || lastSeparator > extensionPos ? "" : fileName.substring(extensionPos + 1);
    }

    /**
     * Returns null for an empty stream, a read error or an unrecognised header. A short read
     * leaves trailing zeros, which simply fail the longer header checks.
     */
    private static String readImageType(InputStream is) {
        if (is == null) {
            return null;
        }

        byte[] bytes = new byte[8];

        try {
            int len = is.read(bytes, 0, bytes.length);
            if (len != -1) {
                return detectImageType(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Works in two passes: a bounds-only decode picks inSampleSize, and a second pass does the
     * real decode. It returns null for a blank path or when BitmapFactory cannot decode the file.
     */
    public static Bitmap decodeSampledBitmap(String imgPath, int reqWidth, int reqHeight) {
        if (ImageUtils.isBlank(imgPath)) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imgPath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imgPath, options);
    }

    private static boolean isBmpHeader(byte[] bytes) {
        return bytes.length >= 2 && bytes[0] == (byte) 0x42 && bytes[1] == (byte) 0x4D;
    }

    private static boolean isGifHeader(byte[] bytes) {
        return bytes.length >= 6 && bytes[0] == (byte) 0x47 && bytes[1] == (byte) 0x49 &&
                bytes[2] == (byte) 0x46 && bytes[3] == (byte) 0x38 && (bytes[4] == (byte) 0x37
                || bytes[4] == (byte) 0x39) && bytes[5] == (byte) 0x61;
    }

    /**
     * Routes by prefix: http and https strings go to the network check, and media-store content
     * URIs are resolved to a file through UriFileUtils first. Every other string is treated as a
     * plain file path.
     */
    public static boolean isGifSource(Activity activity, String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return false;
        }
        if (imgPath.startsWith("http")) {
            return isGifUrl(imgPath);
        } else {
            if (imgPath.startsWith("content://media/external/images/media/")) {
                if (activity == null) {
                    return false;
                }

                return isGifPath(UriFileUtils.INSTANCE.parseUriToFile(activity, Uri.parse(imgPath)).getAbsolutePath());
            } else {
                return isGifPath(imgPath);
            }
        }
    }

    private static boolean isPngHeader(byte[] bytes) {
        return bytes.length >= 8 && bytes[0] == (byte) 0x89 && bytes[1] == (byte) 0x50 &&
                bytes[2] == (byte) 0x4E && bytes[3] == (byte) 0x47 && bytes[4] == (byte) 0x0D &&
                bytes[5] == (byte) 0x0A && bytes[6] == (byte) 0x1A && bytes[7] == (byte) 0x0A;
    }


    /**
     * Has no content-URI branch, so any non-http string is passed straight to isMp4Path.
     */
    public static boolean isMp4Source(Activity activity, String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return false;
        }
        if (imgPath.startsWith("http")) {
            return isMp4Url(imgPath);
        } else {
            return isMp4Path(imgPath);
        }
    }

    // 检测图像文件类型
    private static String detectImageType(byte[] bytes) {
        // An unknown header yields null, which lets detectFileType fall back to the file
        // extension.
        if (isJpegHeader(bytes)) {
            return "JPEG";
        } else if (isGifHeader(bytes)) {
            return "GIF";
        } else if (isPngHeader(bytes)) {
            return "PNG";
        } else if (isBmpHeader(bytes)) {
            return "BMP";
        } else {
            return null;
        }
    }

    /**
     * Uses the same ten-byte text search as isSvgaUrl and logs the bytes it read before matching.
     */
    public static boolean isMp4Url(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            InputStream is = url.openStream();
            byte[] bytes = new byte[10];
            try {
                is.read(bytes, 0, 10);
            } finally {
                is.close();
            }
            String typeSignature = new String(bytes);

            AppLogger.logInfo(TAG, "typeSignature=" + typeSignature);

            return typeSignature.contains("mp4") || typeSignature.contains("MP4");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
