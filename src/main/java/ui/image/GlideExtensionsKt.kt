/*
 * Provides Glide load helpers for resource ids, files, URL strings and Uris, each on both
 * RequestManager and RequestBuilder. Every helper checks DeviceUtil.isHeapLowMemory when the
 * request is built. When memory is low, it asks for RGB_565 decoding and an encode quality of 75;
 * otherwise it returns the plain load.
 */
package ui.image

import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.garvolio.framework.utils.DeviceUtil
import java.io.File

/**
 * Being inline, the memory check runs at each call site when the request is built, not when the
 * image finally loads. A null id is passed straight to load, so Glide's own null handling applies.
 */
inline fun <TranscodeType> RequestBuilder<TranscodeType>.loadResource(
    resourceId: Int?,
): RequestBuilder<TranscodeType> {
    // PREFER_RGB_565 uses 2 bytes per pixel instead of 4. For example, a 1000×1000 image takes
    // about 2,000,000 bytes instead of 4,000,000. It is only a preference, so Glide may still keep
    // an alpha format for images that need it.
    return if (DeviceUtil.isHeapLowMemory()) {
        this.load(resourceId)
            .apply(
                RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .encodeQuality(75)
            )
    } else {
        this.load(resourceId)
    }
}

/**
 * Same rule for a fresh request from RequestManager, typed to Drawable.
 */
inline fun RequestManager.loadResource(
    resourceId: Int?,
): RequestBuilder<Drawable> {
    return if (DeviceUtil.isHeapLowMemory()) {
        this.load(resourceId)
            .apply(
                RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .encodeQuality(75)
            )
    } else {
        this.load(resourceId)
    }
}

inline fun <TranscodeType> RequestBuilder<TranscodeType>.loadFile(file: File?): RequestBuilder<TranscodeType> {
    return if (DeviceUtil.isHeapLowMemory()) {
        this.load(file)
            .apply(
                RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .encodeQuality(75)
            )
    } else {
        this.load(file)
    }
}

inline fun RequestManager.loadFile(file: File?): RequestBuilder<Drawable> {
    return if (DeviceUtil.isHeapLowMemory()) {
        this.load(file)
            .apply(
                RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .encodeQuality(75)
            )
    } else {
        this.load(file)
    }
}

/**
 * A null url string also reaches load unchanged.
 */
inline fun RequestManager.loadString(url: String?): RequestBuilder<Drawable> {
    return if (DeviceUtil.isHeapLowMemory()) {
        this.load(url)
            .apply(
                RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .encodeQuality(75)
            )
    } else {
        this.load(url)
    }
}

inline fun <TranscodeType> RequestBuilder<TranscodeType>.loadString(url: String?): RequestBuilder<TranscodeType> {
    return if (DeviceUtil.isHeapLowMemory()) {
        this.load(url)
            .apply(
                RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .encodeQuality(75)
            )
    } else {
        this.load(url)
    }
}

/**
 * Same rule for Uri sources.
 */
inline fun RequestManager.loadUri(url: Uri?): RequestBuilder<Drawable> {
    return if (DeviceUtil.isHeapLowMemory()) {
        this.load(url)
            .apply(
                RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .encodeQuality(75)
            )
    } else {
        this.load(url)
    }
}

inline fun <TranscodeType> RequestBuilder<TranscodeType>.loadUri(url: Uri?): RequestBuilder<TranscodeType> {
    return if (DeviceUtil.isHeapLowMemory()) {
        this.load(url)
            .apply(
                RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .encodeQuality(75)
            )
    } else {
        this.load(url)
    }
}
