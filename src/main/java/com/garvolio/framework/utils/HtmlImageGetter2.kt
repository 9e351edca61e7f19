/*
 * Supplies drawables for images in HTML shown in a TextView and loads each image with Glide in the
 * background. getDrawable returns an empty OverlayBitmapDrawable at once. When the bitmap arrives,
 * it is stretched to a 16 dp square and stored in that holder with matching bounds, and the
 * TextView's text is set again so the new size is used. drawableHolder refers only to the holder
 * from the most recent call.
 */
package com.garvolio.framework.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.orhanobut.logger.Logger

class HtmlImageGetter2 : Html.ImageGetter {
   var drawableHolder: OverlayBitmapDrawable? = null

   private val mTextView: TextView
   private val context: Context

   constructor(textView: TextView, context: Context) : super() {
      this.mTextView = textView
      this.context = context
   }

   override fun getDrawable(source: String?): Drawable {
      val holder = OverlayBitmapDrawable()
      drawableHolder = holder
      // A null source skips loading and returns a holder with no bitmap and no bounds set.
      source?.let {
         val target: CustomTarget<Bitmap> = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
               resource: Bitmap,
               transition: Transition<in Bitmap>?
            ) {
               val scaledBitmap: Bitmap? = scaleBitmap(resource)
               holder.bitmap = scaledBitmap
               holder.setBounds(
                  0, 0,
                  scaledBitmap?.width ?: ScreenUtils.dpToPx(16),
                  (scaledBitmap?.height ?: ScreenUtils.dpToPx(16))
               )
               // Reassigning the same text makes the TextView lay out its spans again so the new
               // bounds take effect; invalidate alone would only redraw at the old size.
               mTextView.text = mTextView.text

               mTextView.invalidate()
            }

            override fun onLoadCleared(drawable: Drawable?) {
               holder.bitmap = null
               mTextView.invalidate()
            }
         }
         val glide = Glide.with(mTextView.context).asBitmap()
            .load(it)
         glide.into(target)
      }

      return drawableHolder!!
   }

   private fun scaleBitmap(bitmap: Bitmap): Bitmap? {
      val width: Int = bitmap.width
      val height: Int = bitmap.height

      Logger.e("width", "width:${width}")
      Logger.e("height", "height:${height}")
      val targetWidth =
         ScreenUtils.dpToPx(16 /*dp to px*/)
      val targetHeight =
         ScreenUtils.dpToPx(16)
      if (width == targetWidth && height == targetHeight) {
         return bitmap
      }
      // Width and height scale separately, so aspect ratio is not kept: if dpToPx(16) gives 48, a
      // 96x24 bitmap gets factors 0.5 and 2 and becomes 48x48.
      val scaleW = targetWidth / width.toFloat()
      val scaleH = targetHeight / height.toFloat()
      val matrix = Matrix()
      matrix.postScale(scaleW, scaleH)
      return Bitmap.createBitmap(
         bitmap,
         0,
         0,
         width,
         height,
         matrix,
         true
      )
   }
}
