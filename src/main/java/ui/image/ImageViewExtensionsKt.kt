/*
 * Sets a drawable resource on image views, decoding it as an RGB_565 bitmap when DeviceUtil
 * reports low heap memory. Otherwise it falls back to setImageResource. The overloads for
 * AppCompatImageView and RoundedImageView repeat the same body.
 */
package ui.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.framework.utils.DeviceUtil

inline fun ImageView.setCompactImageResource(resId : Int) {
    if (DeviceUtil.isHeapLowMemory()) {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        // Decodes synchronously on the calling thread and drops alpha. If decoding fails,
        // decodeResource returns null and the view is cleared.
        val bitmap = BitmapFactory.decodeResource(resources, resId, options)

        this.setImageBitmap(bitmap)
    } else {
        this.setImageResource(resId)
    }
}
/**
 * Chosen over the ImageView version when the receiver's static type is AppCompatImageView.
 */
inline fun AppCompatImageView.setCompactImageResource(resId : Int)
{
    if (DeviceUtil.isHeapLowMemory()) {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        val bitmap = BitmapFactory.decodeResource(resources, resId, options)

        this.setImageBitmap(bitmap)
    } else {
        this.setImageResource(resId)
    }
}
inline fun RoundedImageView.setCompactImageResource(resId : Int)
{
    if (DeviceUtil.isHeapLowMemory()) {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        val bitmap = BitmapFactory.decodeResource(resources, resId, options)

        this.setImageBitmap(bitmap)
    } else {
        this.setImageResource(resId)
    }
}
