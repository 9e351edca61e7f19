package com.garvolio.framework.image.glide

import android.widget.ImageView

/**
 * GlideImageLoader's display calls with the page (an Activity, Fragment, View or Context; anything
 * else falls back to the view's page) as receiver.
 */
fun Any?.displayUrl(url: String?, view: ImageView?) =
    GlideImageLoader.displayUrlWithOptions(this, url, view)

fun Any?.displayUrlWithOptions(url: String?, view: ImageView?, defImg: Int = 0, errImg: Int = 0) =
    GlideImageLoader.displayUrlWithOptions(this, url, view, defImg, errImg)

fun Any?.displayResource(resourceId: Int, view: ImageView?) =
    GlideImageLoader.displayResource(this, resourceId, view)
