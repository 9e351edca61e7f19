package com.garvolio.views.utils

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Loads an image (or a video's frame) blurred into a view, through Glide and a box blur.
 */
object ImageBlurLoader {

    /**
     * Nothing is loaded for a missing view or a page that is closing.
     */
    @JvmStatic
    fun applyActivityBlur(activity: Activity?, view: ImageView?, radius: Int, uri: Uri?) {
        if (activity == null || view == null || activity.isFinishing || activity.isDestroyed) return
        Glide.with(activity).asBitmap().load(uri).transform(BoxBlurTransformation(radius)).into(view)
    }

    private class BoxBlurTransformation(private val radius: Int) : BitmapTransformation() {

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val width = toTransform.width
            val height = toTransform.height
            val pixels = IntArray(width * height)
            toTransform.getPixels(pixels, 0, width, 0, 0, width, height)
            val buffer = IntArray(pixels.size)
            // One horizontal and one vertical pass of a running-sum box filter.
            blurPass(pixels, buffer, width, height, 1, width)
            blurPass(buffer, pixels, height, width, width, 1)
            val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
            result.setPixels(pixels, 0, width, 0, 0, width, height)
            return result
        }

        /**
         * Blurs each of the lines (lineCount of them, length long) of src into dst; step is the
         * distance between two pixels of a line and lineStep between two lines.
         */
        private fun blurPass(src: IntArray, dst: IntArray, length: Int, lineCount: Int, step: Int, lineStep: Int) {
            val r = radius.coerceAtLeast(1)
            for (line in 0 until lineCount) {
                val start = line * lineStep
                var a = 0; var red = 0; var green = 0; var blue = 0
                for (i in -r..r) {
                    val p = src[start + i.coerceIn(0, length - 1) * step]
                    a += p ushr 24; red += (p shr 16) and 0xFF; green += (p shr 8) and 0xFF; blue += p and 0xFF
                }
                val count = 2 * r + 1
                for (i in 0 until length) {
                    dst[start + i * step] = ((a / count) shl 24) or ((red / count) shl 16) or ((green / count) shl 8) or (blue / count)
                    val out = src[start + (i - r).coerceIn(0, length - 1) * step]
                    val inp = src[start + (i + r + 1).coerceIn(0, length - 1) * step]
                    a += (inp ushr 24) - (out ushr 24)
                    red += ((inp shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                    green += ((inp shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                    blue += (inp and 0xFF) - (out and 0xFF)
                }
            }
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("ImageBlurLoader.BoxBlur$radius".toByteArray())
        }

        override fun equals(other: Any?): Boolean = other is BoxBlurTransformation && other.radius == radius

        override fun hashCode(): Int = radius + 31
    }
}
