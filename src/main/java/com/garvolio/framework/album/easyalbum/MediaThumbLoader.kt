package com.garvolio.framework.album.easyalbum

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Loads an album item's thumbnail into an ImageView through the album's GlideImageLoader.
 */
object MediaThumbLoader {

    @JvmStatic
    fun loadThumbForFragment(fragment: Fragment?, data: MediaData?, view: ImageView?, asBitmap: Boolean) {
        GlideImageLoader.loadFragmentMedia(fragment, data, view, asBitmap)
    }

    /**
     * A Fragment or FragmentActivity scopes the load to its page; any other context (or none)
     * loads through the view's own page.
     */
    @JvmStatic
    fun loadThumbForContext(context: Any?, data: MediaData?, view: ImageView?, asBitmap: Boolean) {
        when (context) {
            is Fragment -> GlideImageLoader.loadFragmentMedia(context, data, view, asBitmap)
            is FragmentActivity -> GlideImageLoader.loadActivityMediaAsync(context, data, view, asBitmap)
            else -> com.garvolio.framework.image.glide.GlideImageLoader.displayUriFull(context, data?.properUri, view)
        }
    }
}
