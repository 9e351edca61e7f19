package com.garvolio.framework.image.glide

import android.net.Uri
import android.widget.ImageView

/**
 * GlideImageLoader's display calls as plain functions, the page (an Activity, Fragment, View or
 * Context) first.
 */
fun displayUrl(context: Any?, url: String?, view: ImageView?) =
    GlideImageLoader.displayUrlWithOptions(context, url, view)

fun displayUrlFull(context: Any?, url: String?, view: ImageView?, defImg: Int = 0, errImg: Int = 0) =
    GlideImageLoader.displayUrlWithOptions(context, url, view, defImg, errImg)

fun displayUriFull(context: Any?, uri: Uri?, view: ImageView?) =
    GlideImageLoader.displayUriFull(context, uri, view)
