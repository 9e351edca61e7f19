/*
 * Loads album media items or URL strings into ImageViews through Glide, scoped to a Fragment or a
 * FragmentActivity so that the request follows that host. Each loader first returns early when the
 * host is gone, then picks a GIF, bitmap or drawable request builder, and finishes with
 * into(view). Two loaders take MediaData through properUri with fixed downsampling and with both
 * the disk and memory caches off. The other four count themselves in the shared loadCount, load a
 * parsed URL or data.uri, and set the two ByteOptions to zero, which is skipped for GIFs. Those
 * four also turn off disk caching once loadCount passes 300.
 */
package com.garvolio.framework.album.easyalbum

import android.annotation.SuppressLint
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import ui.image.loadUri
import album.ImageLoader
import imageoption.ByteOptions

/**
 * Glide相册图片加载实现
 * 负责把 MediaData 或 Uri 地址加载到 ImageView 上，支持 fragment/activity 两种上下文
 */
object GlideImageLoader : ImageLoader {

    // 累计加载次数
    var loadCount = 0
    // 累计加载次数超过该值后，为请求额外设置磁盘缓存策略
    private const val LOAD_THRESHOLD = 300

    // 加载Fragment绑定的媒体
    @SuppressLint("CheckResult")
    override fun loadFragmentMedia(
        fragment: Fragment?,
        data: MediaData?,
        view: ImageView?,
        asBitmap: Boolean
    ) {
        // Returns silently before any Glide call when the fragment is missing, detached or has no
        // context, or when data or view is null.
        if (fragment == null || fragment.isDetached || fragment.context == null) return
        data ?: return
        view ?: return

        // 通过 data.isGif 判断是否为Gif
        val builder: RequestBuilder<*> = if (data.isGif) {
            Glide.with(fragment).asGif()
        } else if (asBitmap) {
            Glide.with(fragment).asBitmap()
        } else {
            Glide.with(fragment).asDrawable()
        }
        // This path always sets strategy NONE, whatever loadCount is, loads properUri rather than
        // uri, and does not add to loadCount.
        builder.loadUri(data.properUri)
            .downsample(DownsampleStrategy.AT_MOST)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(view)
    }

    // 加载Fragment绑定的Uri地址
    @SuppressLint("CheckResult")
    override fun loadFragmentUrl(
        fragment: Fragment?,
        url: String?,
        view: ImageView,
        asBitmap: Boolean
    ) {
        // Here url is checked as well, while view is non-null by its type, so a null url ends the
        // call with nothing loaded and nothing counted.
        if (fragment == null || fragment.isDetached || fragment.context == null || url == null) return

        // The count rises before any Glide work, so every call that passes the guard counts, even
        // if its load later fails.
        loadCount++

        val builder: RequestBuilder<*> = if (asBitmap) {
            Glide.with(fragment).asBitmap()
        } else {
            Glide.with(fragment).asDrawable()
        }
        // Uri.parse does not validate its input, so a malformed url still becomes a Uri and is
        // handed to Glide.
        val request = builder.loadUri(Uri.parse(url))
        // Both options are set to the byte 0 on every URL request before the threshold check, so
        // they apply whether or not disk caching is switched off.
        request.set(ByteOptions.primaryOption, 0.toByte())
        request.set(ByteOptions.secondaryOption, 0.toByte())

        // loadCount is shared by every loader on this object and never reset here, so once the
        // counting loaders have run more than 300 times in total (from the 301st call on), every
        // later counted request also gets DiskCacheStrategy.NONE.
        if (loadCount > LOAD_THRESHOLD) {
            request.diskCacheStrategy(DiskCacheStrategy.NONE)
        }

        request.into(view)
    }

    // 加载Activity绑定的媒体
    @SuppressLint("CheckResult")
    override fun loadActivityMedia(
        activity: FragmentActivity?,
        data: MediaData,
        view: ImageView,
        asBitmap: Boolean
    ) {
        // The guard comes before loadCount++, so a rejected call never moves the shared count;
        // data and view are non-null by their types.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        loadCount++

        val isGif = data.isGif
        // A GIF always gets an asGif builder, so asBitmap is ignored for GIF data: isGif = true
        // with asBitmap = true still loads as a GIF.
        val builder: RequestBuilder<*> = if (isGif) {
            Glide.with(activity).asGif()
        } else if (asBitmap) {
            Glide.with(activity).asBitmap()
        } else {
            Glide.with(activity).asDrawable()
        }
        val request = builder.loadUri(data.uri)
        // 非 GIF 时为请求设置两个字节选项
        if (!isGif) {
            request.set(ByteOptions.primaryOption, 0.toByte())
            request.set(ByteOptions.secondaryOption, 0.toByte())
        }
        // The check uses the count after this call's increment, so if loadCount is 300 on entry it
        // becomes 301 and this request already skips the disk cache.
        if (loadCount > LOAD_THRESHOLD) {
            request.diskCacheStrategy(DiskCacheStrategy.NONE)
        }

        request.into(view)
    }

    // 加载Activity绑定的Uri地址
    @SuppressLint("CheckResult")
    override fun loadActivityUrl(
        activity: FragmentActivity?,
        url: String?,
        view: ImageView,
        asBitmap: Boolean
    ) {
        // A null url returns before loadCount++, so it does not move the count towards the
        // threshold.
        if (activity == null || activity.isFinishing || activity.isDestroyed || url == null) return

        loadCount++

        val builder: RequestBuilder<*> = if (asBitmap) {
            Glide.with(activity).asBitmap()
        } else {
            Glide.with(activity).asDrawable()
        }
        val request = builder.loadUri(Uri.parse(url))
        request.set(ByteOptions.primaryOption, 0.toByte())
        request.set(ByteOptions.secondaryOption, 0.toByte())

        if (loadCount > LOAD_THRESHOLD) {
            request.diskCacheStrategy(DiskCacheStrategy.NONE)
        }

        request.into(view)
    }

    // 加载Fragment绑定的媒体
    @SuppressLint("CheckResult")
    override fun loadFragmentMediaAsync(
        fragment: Fragment?,
        data: MediaData,
        view: ImageView,
        asBitmap: Boolean
    ) {
        // This follows the same steps as loadActivityMedia, but the Fragment host is checked for
        // being detached or having no context instead of finishing or destroyed.
        if (fragment == null || fragment.isDetached || fragment.context == null) return

        loadCount++

        val isGif = data.isGif
        val builder: RequestBuilder<*> = if (isGif) {
            Glide.with(fragment).asGif()
        } else if (asBitmap) {
            Glide.with(fragment).asBitmap()
        } else {
            Glide.with(fragment).asDrawable()
        }
        val request = builder.loadUri(data.uri)
        if (!isGif) {
            request.set(ByteOptions.primaryOption, 0.toByte())
            request.set(ByteOptions.secondaryOption, 0.toByte())
        }
        if (loadCount > LOAD_THRESHOLD) {
            request.diskCacheStrategy(DiskCacheStrategy.NONE)
        }

        request.into(view)
    }

    // 加载Activity绑定的媒体
    @SuppressLint("CheckResult")
    override fun loadActivityMediaAsync(
        activity: FragmentActivity?,
        data: MediaData?,
        view: ImageView?,
        asBitmap: Boolean
    ) {
        // Like loadFragmentMedia, this neither counts nor reads loadCount, and it checks the
        // nullable data and view before Glide is touched.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        data ?: return
        view ?: return

        val builder: RequestBuilder<*> = if (data.isGif) {
            Glide.with(activity).asGif()
        } else if (asBitmap) {
            Glide.with(activity).asBitmap()
        } else {
            Glide.with(activity).asDrawable()
        }
        // Downsampling with AT_MOST keeps the decoded image at or below the target size, and since
        // both caches are skipped, each call decodes the item again from properUri.
        builder.loadUri(data.properUri)
            .downsample(DownsampleStrategy.AT_MOST)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(view)
    }

}
