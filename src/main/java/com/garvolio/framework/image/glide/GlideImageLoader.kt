/*
 * Loads images into ImageViews and Glide targets from network URLs, URIs, local files and drawable
 * resources. Most public entry points are thin overloads that forward to one of the core methods
 * (displayUrlWebp, displayUrlWithOptions, displayBitmapFull, displayUrlOverrideSize,
 * displayUriFull, displayFileFull, displayResourceFull). Those core methods build a RequestOptions
 * from the placeholder, error, animation and transformation arguments and then start the request.
 * The core URL methods and preloadUrl first add an OSS webp processing parameter to the URL. Every
 * request starts by resolving a RequestManager through getRequestManager, and a null result turns
 * the whole load into a no-op.
 */
package com.garvolio.framework.image.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ApplicationUtil
import ui.image.loadFile
import ui.image.loadResource
import ui.image.loadString
import ui.image.loadUri
import java.io.File

/**
 * 基于 Glide 的图片加载工具类
 * 网络图片加载前统一追加 OSS webp 处理参数
 */
object GlideImageLoader {


    /**
     * Log tag used for every error caught in this object; its value is the class's simple name.
     */
    private val TAG = GlideImageLoader::class.java.simpleName

    /**
     * Builds options that fix the decode size, e.g. (200, 100, true) gives override(200,
     * 100).dontAnimate(). It is shared by the sized URI, file and resource loaders.
     */
    private fun sizedOptions(width: Int, height: Int, noAnimate: Boolean): RequestOptions {
        val options = RequestOptions().override(width, height)
        return if (noAnimate) options.dontAnimate() else options
    }


    /**
     * Forwards to displayUrlWithOptions with all defaults, so the URL gets the webp suffix and no
     * placeholder, error drawable, animation change or transformation.
     */
    @JvmStatic
    fun displayUrlPlain(context: Any?, url: String?, view: ImageView?) {
        displayUrlWithOptions(context, url, view)
    }

    /**
     * Uses the same defaults but goes through displayUrlWebp, which also overrides the size to
     * Int.MIN_VALUE in both dimensions.
     */
    @JvmStatic
    fun displayUrlSimple(context: Any?, url: String?, view: ImageView?) {
        displayUrlWebp(context, url, view)
    }

    /**
     * loadingResId becomes the placeholder; 0 means none, because displayUrlWithOptions only sets
     * ids that are nonzero.
     */
    @JvmStatic
    @JvmOverloads
    fun displayUrlWithLoading(context: Any?, url: String?, view: ImageView?, loadingResId: Int) {
        displayUrlWithOptions(context, url, view, loadingResId)
    }

    /**
     * Goes through displayBitmapFull with placeholder 0, so there is no placeholder and errImg is
     * the only option set; with no listener the request stays a Drawable load.
     */
    @JvmStatic
    @JvmOverloads
    fun displayUrlWithErrorImage(context: Any?, url: String?, view: ImageView?, errImg: Int) {
        displayBitmapFull(context, url, view, 0, errImg)
    }

    /**
     * Calls displayBitmapFull with every default, so only the webp suffix is added.
     */
    @JvmStatic
    @JvmOverloads
    fun displayUrlDefaultOptions(context: Any?, url: String?, view: ImageView?) {
        displayBitmapFull(context, url, view)
    }


    /**
     * RoundedCorners(radius) is passed as the transformation; the error id is 0, so no error
     * drawable is set, and animation is left on.
     */
    @JvmStatic
    fun displayUrlRounded(context: Any?, url: String?, view: ImageView?, defImg: Int, radius: Int) {
        displayUrlWithOptions(
            context, url, view, defImg, 0, false, transformation = RoundedCorners(radius)
        )
    }

    /**
     * Routes through displayUrlWebp, so the image is requested at original size; noAnim true calls
     * dontAnimate.
     */
    @JvmStatic
    @JvmOverloads
    fun displayUrlSizedOptions(
        context: Any?,
        url: String?,
        view: ImageView?,
        defImg: Int,
        errImg: Int,
        noAnim: Boolean
    ) {
        displayUrlWebp(context, url, view, defImg, errImg, noAnim)
    }

    /**
     * Same arguments as displayUrlSizedTransformed, but displayUrlWithOptions sets no size
     * override, so Glide sizes the image to the view.
     */
    @JvmStatic
    @JvmOverloads
    fun displayUrlTransformed(
        context: Any?,
        url: String?,
        view: ImageView?,
        defImg: Int,
        errImg: Int,
        noAnim: Boolean,
        transformation: BitmapTransformation?
    ) {
        displayUrlWithOptions(context, url, view, defImg, errImg, noAnim, transformation)
    }

    /**
     * isFade fills displayUrlWithOptions' noCrossFade slot, so passing true calls dontAnimate.
     */
    @JvmStatic
    fun displayUrlWithFade(context: Any?, url: String?, view: ImageView?, isFade: Boolean = false) {
        displayUrlWithOptions(context, url, view, 0, 0, isFade, null)
    }

    /**
     * 从资源加载图片
     */
    @JvmStatic
    @JvmOverloads
    fun displayResource(
        context: Any?,
        resourceId: Int,
        view: ImageView?
    ) {
        // width and height stay 0, so displayResourceFull adds neither a placeholder nor an error
        // drawable.
        displayResourceFull(context, resourceId, view)
    }

    /**
     * 加载OSS缩略图，生成缩略图地址失败时加载原图
     * @param width 缩略图宽度
     * @param height 缩略图高度
     */
    @JvmStatic
    @JvmOverloads
    fun displayResizedOrFallback(
        context: Any?, url: String?, view: ImageView?, width: Int, height: Int = 0,
        isFade: Boolean = false, errImg: Int = R.drawable.def_empty
    ) {
        // errImg defaults to R.drawable.def_empty, so a failed load shows that drawable unless the
        // caller passes 0.
        try {
            // resizeUrlDp is expected to build the thumbnail address from width and height; any
            // exception it throws drops to the catch below.
            val thumbnailUrl: String = resizeUrlDp(url, width, height)
            // The thumbnail URL still goes through displayUrlWithOptions, so the webp suffix is
            // added after whatever resizeUrlDp returns; no placeholder is set.
            displayUrlWithOptions(context, thumbnailUrl, view, 0, errImg, isFade, null, null)
        } catch (e: Exception) {
            // Only the exception message is logged; the same errImg and fade flag are then reused
            // with the unmodified url.
            AppLogger.logErrorTagged(TAG, e.message)
            displayUrlWithOptions(context, url, view, 0, errImg, isFade, null, null)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun displayUrlOptions(
        context: Any?,
        url: String?,
        view: ImageView?,
        defImg: Int,
        errImg: Int,
        isFade: Boolean,
        transformation: BitmapTransformation?
    ) {
        // No listener is passed, so displayBitmapFull loads a Drawable rather than a Bitmap.
        displayBitmapFull(context, url, view, defImg, errImg, isFade, transformation)
    }


    @JvmStatic
    @JvmOverloads
    fun displayUrlSizedFlag(
        context: Any?,
        url: String?,
        view: ImageView?,
        defImg: Int,
        errImg: Int,
        isFade: Boolean
    ) {
        // The transformation is null, so only the placeholder, error and animation options apply.
        displayUrlWithOptions(context, url, view, defImg, errImg, isFade, null)
    }

    @JvmStatic
    @JvmOverloads
    fun displayUrlSizedNoFadeDefault(
        context: Any?,
        url: String?,
        view: ImageView?,
        defImg: Int,
        errImg: Int
    ) {
        // Animation is always left enabled here, whatever the caller intends.
        displayUrlWithOptions(context, url, view, defImg, errImg, false)
    }

    @JvmStatic
    @JvmOverloads
    fun displayUrlSizedNoFade(context: Any?, url: String?, view: ImageView?, defImg: Int, errImg: Int) {
        // Calls displayBitmapFull with animation and transformation at their defaults.
        displayBitmapFull(context, url, view, defImg, errImg)
    }


    @JvmStatic
    @JvmOverloads
    fun displayUrlSizedTransformed(
        context: Any?,
        url: String?,
        view: ImageView?,
        defImg: Int,
        errImg: Int,
        noAnimate: Boolean,
        transformation: BitmapTransformation?
    ) {
        // Loads at original size with no listener.
        displayUrlWebp(context, url, view, defImg, errImg, noAnimate, transformation, null)
    }

    /**
     * 追加 webp 处理参数，按原始尺寸加载
     */
    @JvmStatic
    @JvmOverloads
    fun displayUrlWebp(
        context: Any?, url: String?, view: ImageView?, defImg: Int = 0, errImg: Int = 0,
        dontAnimate: Boolean = false,
        transformation: BitmapTransformation? = null, listener: RequestListener<Drawable>? = null
    ) {
        // Each option is added only when its argument is set; ids of 0 and a null transformation
        // leave Glide's defaults in place.
        var options = RequestOptions()
        if (defImg != 0) {
            options = options.placeholder(defImg)
        }
        if (errImg != 0) {
            options = options.error(errImg)
        }
        if (dontAnimate) {
            options = options.dontAnimate()
        }
        if (transformation != null) {
            options = options.transform(transformation)
        }
        try {
            val sb = StringBuilder(url ?: "")
            if (sb.contains("?x-oss-process=image")) {
                sb.append("/format,webp")
            } else {
                sb.append("?x-oss-process=image/format,webp")
            }
            // Int.MIN_VALUE 表示原始尺寸
            if (listener != null) {
                // context ?: view lets a caller pass only the view, whose host activity then
                // scopes the request. The two branches differ only in whether the listener is
                // attached.
                getRequestManager((context ?: view))?.let { request ->
                    request.loadString(sb.toString())?.let {
                        // skipMemoryCache(false) keeps Glide's memory cache in use for this
                        // request.
                        it.override(
                            Int.MIN_VALUE,
                            Int.MIN_VALUE
                        )?.skipMemoryCache(false)?.apply(options)?.listener(listener)?.into(view!!)
                    }
                }
            } else {
                getRequestManager(context ?: view)?.let { request ->
                    request.loadString(sb.toString())?.let {
                        it.override(
                            Int.MIN_VALUE,
                            Int.MIN_VALUE
                        )
                            ?.skipMemoryCache(false)?.apply(options)?.into(view!!)
                    }
                }
            }
        } catch (e: Exception) {
            // Every exception raised while the request is built, including the one from view!! on
            // a null view, is printed and logged here and not rethrown.
            e.printStackTrace()
            AppLogger.logErrorTagged(TAG, "display  e  $e")
        }
    }

    @JvmStatic
    @JvmOverloads
    fun displayUrlSizedFade(
        context: Any?,
        url: String?,
        view: ImageView?,
        defImg: Int,
        errImg: Int,
        isFade: Boolean
    ) {
        displayBitmapFull(context, url, view, defImg, errImg, isFade)
    }

    @JvmStatic
    fun loadBitmapTarget(context: Any?, url: String?, simpleTarget: Target<Bitmap>) {
        // A null context skips the load entirely instead of falling back to the application; the
        // url is loaded with no webp suffix and no options.
        context?.let {
            getRequestManager(it)?.apply {
                asBitmap()?.let { bitmapRequest ->
                    bitmapRequest.loadString(url)?.into(simpleTarget)
                }
            }
        }
    }


    @JvmStatic
    @JvmOverloads
    fun displayUrlSizedDefault(
        context: Any?, url: String?, view: ImageView?, width: Int, height: Int,
    ) {
        // Sends the exact size to displayUrlOverrideSize with no placeholder or error drawable.
        displayUrlOverrideSize(context, url, view, width, height)
    }

    @JvmStatic
    @JvmOverloads
    fun displayUrlSizedNoState(
        context: Any?,
        url: String?,
        view: ImageView?,
        width: Int,
        height: Int,
        noAnimate: Boolean
    ) {
        // Loads a thumbnail through displayResizedOrFallback with its default def_empty error
        // drawable.
        displayResizedOrFallback(context, url, view, width, height, noAnimate)
    }

    @JvmStatic
    @JvmOverloads
    fun displayUriPlain(context: Any?, uri: Uri?, view: ImageView?) {
        // Calls displayUriFull with all defaults: no placeholder, error, transformation or
        // listener.
        displayUriFull(context, uri, view)
    }

    @JvmStatic
    @JvmOverloads
    fun displayUriSized(
        context: Any?, uri: Uri?, view: ImageView?,
        width: Int, height: Int, noAnimate: Boolean
    ) {
        // There is no try here, so if a manager is found while view is null, view!! throws to the
        // caller.
        getRequestManager(context ?: view)?.let {
            it.loadUri(uri)?.apply(sizedOptions(width, height, noAnimate))?.into(view!!)
        }
    }


    @JvmStatic
    fun displayUriCrossFade(
        context: Any?, uri: Uri?, view: ImageView?,
        noAnimate: Boolean
    ) {
        // No placeholder or error drawable is set; noAnimate true calls dontAnimate.
        displayUriFull(context, uri, view, 0, 0, noAnimate)
    }

    /**
     * 按本地文件路径加载图片
     */
    @JvmStatic
    fun displayFilePath(context: Any?, path: String?, view: ImageView?) {
        // A null path does nothing; otherwise the path is turned into a file-scheme Uri and loaded
        // through displayUriFull with defaults.
        if (path != null) {
            displayUriFull(context, Uri.fromFile(File(path)), view)
        }
    }


    @JvmStatic
    fun displayUrlWithFlag(context: Any?, url: String?, view: ImageView?, isFade: Boolean = false) {
        // Goes through displayUrlWebp, so the image is loaded at original size with no placeholder
        // or error drawable.
        displayUrlWebp(context, url, view, 0, 0, isFade)
    }

    /**
     * 不追加 webp 处理参数，直接按原地址加载
     */
    @JvmStatic
    fun displayUrlDirect(
        context: Any?, url: String?, view: ImageView?,
        listener: RequestListener<Drawable>? = null
    ) {
        val options = RequestOptions()
        options.skipMemoryCache(true)
        // The url is loaded with no webp suffix and no try block. The branches differ only in
        // whether the listener is attached.
        if (listener != null) {
            getRequestManager(context ?: view)?.let {
                it.loadString(url)?.apply(options)?.listener(listener)?.into(view!!)
            }
        } else {
            getRequestManager(context ?: view)?.let {
                it.loadString(url)?.apply(options)?.into(view!!)
            }
        }
    }

    @JvmStatic
    fun displayBitmapWithListener(
        context: Any?, url: String?, view: ImageView?,
        listener: RequestListener<Bitmap>? = null
    ) {
        // Because the listener is typed for Bitmap, displayBitmapFull switches to an asBitmap
        // request whenever it is non-null.
        displayBitmapFull(context, url, view, 0, 0, false, null, listener)
    }

    @JvmStatic
    fun displayUrlWithSizeHint(context: Any?, url: String?, view: ImageView?, sizeHint: Int) {
        // sizeHint is used as the thumbnail width and the height is 0.
        displayResizedOrFallback(context, url, view, sizeHint, 0, false, R.drawable.def_empty)
    }

    @JvmStatic
    fun displayFileFlag(context: Any?, file: File?, view: ImageView?, isFade: Boolean) {
        // Sets only the animation flag; placeholder and error stay 0.
        displayFileFull(context, file, view, 0, 0, isFade)
    }

    @JvmStatic
    @JvmOverloads
    fun displayFilePlain(context: Any?, file: File?, view: ImageView?) {
        // Calls displayFileFull with every default.
        displayFileFull(context, file, view)
    }

    @JvmStatic
    @JvmOverloads
    fun displayFileSized(
        context: Any?, file: File?, view: ImageView?,
        width: Int, height: Int
    ) {
        // sizedOptions is called with noAnimate false, so animation stays on. There is no try, so
        // a null view throws once a manager is found.
        getRequestManager(context ?: view)?.let {
            it.loadFile(file)?.apply(sizedOptions(width, height, false))?.into(view!!)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun displayFileSizedFlag(
        context: Any?, file: File?, view: ImageView?,
        width: Int, height: Int, noAnimate: Boolean
    ) {
        getRequestManager(context ?: view)?.let {
            // Same as displayFileSized, except that the caller controls dontAnimate.
            it.loadFile(file)?.apply(sizedOptions(width, height, noAnimate))?.into(view!!)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun displayFileTransformed(
        context: Any?, file: File?, view: ImageView?,
        width: Int, height: Int, noAnimate: Boolean, transformation: BitmapTransformation?
    ) {
        displayFileFull(context, file, view, width, height, noAnimate, transformation)
    }

    /**
     * 直接从资源加载图片
     */
    @JvmStatic
    @JvmOverloads
    fun displayResourceWithSize(
        context: Any?, resourceId: Int, view: ImageView?, width: Int, height: Int
    ) {
        // Loads the resource decoded at width by height, with animation left on.
        getRequestManager(context ?: view)?.let {
            it.loadResource(resourceId)?.apply(sizedOptions(width, height, false))?.into(view!!)
        }
    }

    /**
     * 直接从资源加载图片
     */
    @JvmStatic
    @JvmOverloads
    fun displayResourceWithPlaceholder(
        context: Any?, resourceId: Int, view: ImageView?,
        width: Int
    ) {
        displayResourceFull(context, resourceId, view, width)
    }

    @JvmStatic
    @JvmOverloads
    fun displayResourceSized(
        context: Any?, resourceId: Int, view: ImageView?,
        width: Int, height: Int, noAnimate: Boolean
    ) {
        getRequestManager(context ?: view)?.let {
            // Same as displayResourceWithSize, except that the caller controls dontAnimate.
            it.loadResource(resourceId)?.apply(sizedOptions(width, height, noAnimate))?.into(view!!)
        }
    }

    /**
     * 直接从资源加载图片
     */
    @JvmStatic
    @JvmOverloads
    fun displayResourceWithFlag(
        context: Any?, resourceId: Int, view: ImageView?, noAnimate: Boolean
    ) {
        // width and height are 0, so displayResourceFull sets neither a placeholder nor an error
        // drawable.
        displayResourceFull(context, resourceId, view, 0, 0, noAnimate)
    }

    @JvmStatic
    @JvmOverloads
    fun displayResourceTransformed(
        context: Any?, resourceId: Int, view: ImageView?,
        width: Int, height: Int, noAnimate: Boolean, transformation: BitmapTransformation?
    ) {
        displayResourceFull(context, resourceId, view, width, height, noAnimate, transformation)
    }

    @JvmStatic
    @JvmOverloads
    fun displayUrlResized(
        context: Any?, url: String?, view: ImageView?,
        width: Int, height: Int
    ) {
        // Same as displayUrlSizedDefault: an exact size with no placeholder or error drawable.
        displayUrlOverrideSize(context, url, view, width, height)
    }

    @JvmStatic
    @JvmOverloads
    fun displayUrlSizedPlaceholder(
        context: Any?, url: String?, view: ImageView?, width: Int,
        height: Int, placeHolder: Int
    ) {
        // placeHolder fills displayUrlOverrideSize's defImg slot; the error id stays 0.
        displayUrlOverrideSize(context, url, view, width, height, placeHolder)
    }

    @JvmStatic
    @JvmOverloads
    fun displayUrlSizedPlaceholderError(
        context: Any?, url: String?, view: ImageView?, width: Int, height: Int,
        placeHolder: Int, error: Int
    ) {
        // Passes both the placeholder and the error id through to the sized loader.
        displayUrlOverrideSize(context, url, view, width, height, placeHolder, error)
    }

    @JvmStatic
    @JvmOverloads
    fun displayUrlWithSizeDefault(
        context: Any?, url: String?, view: ImageView?,
        width: Int, height: Int
    ) {
        // Same as displayUrlWithSizeHint, except that the caller supplies the height.
        displayResizedOrFallback(context, url, view, width, height, false, R.drawable.def_empty)
    }

    @JvmStatic
    @JvmOverloads
    fun displayUrlWithLoader(
        context: Any?, url: String?, view: ImageView?, loadingId: Int
    ) {
        // loadingId becomes the placeholder, and the image loads at original size through
        // displayUrlWebp.
        displayUrlWebp(context, url, view, loadingId, 0, false)
    }

    @JvmStatic
    fun <V : View, D> loadIntoTargetWithTag(
        context: Any?, url: String?,
        view: V?, customTag: D?, simpleTarget: GlideDownloadTarget<V, D>
    ) {
        context?.let {
            // customTag's hash is recorded on the view through GlideTargetTags before the request
            // starts; a null tag records 0. With a null context, nothing is recorded or loaded.
            GlideTargetTags.INSTANCE.setDownloadHashTag(
                view, customTag?.hashCode() ?: 0
            )
            getRequestManager(it)?.apply {
                asBitmap()?.let { bitmapRequest ->
                    bitmapRequest.loadString(url)?.into(simpleTarget)
                }
            }
        }
    }

    @JvmStatic
    fun <V : View, D> loadIntoTargetWithOptions(
        context: Any?, url: String?,
        view: V?, customTag: D?, simpleTarget: GlideDownloadTarget<V, D>
    ) {
        context?.let {
            GlideTargetTags.INSTANCE.setDownloadHashTag(
                view, customTag?.hashCode() ?: 0
            )
            getRequestManager(it)?.apply {
                asBitmap()?.let { bitmapRequest ->
                    bitmapRequest.loadString(url)?.apply(RequestOptions.noTransformation())?.into(simpleTarget)
                }
            }
        }
    }

    /**
     * Query suffix for a fixed 360 by 360 fill resize. Because it contains "?x-oss-process=image",
     * a URL carrying it gets "/format,webp" chained on by the core loaders instead of a second
     * query.
     */
    @JvmStatic
    fun getThumbnailSuffix360(): String =
        "?x-oss-process=image/resize,m_fixed,h_360,w_360,m_fill"

    @JvmStatic
    fun getThumbnailSuffix600(): String = "?x-oss-process=image/resize,m_fixed,h_600,w_600,m_fill"

    @JvmStatic
    fun clear(view: ImageView?) {
        // A null view does nothing. The manager is resolved from the view itself, so when its
        // activity is destroyed or finishing the result is null and nothing is cleared.
        view?.let {
            getRequestManager(view)?.clear(view)
        }
    }


    //region <FullOptions>
    @JvmOverloads
    @JvmStatic
    fun displayFileFull(
        context: Any?,
        file: File?,
        view: ImageView?,
        width: Int = 0,
        height: Int = 0,
        noAnimate: Boolean = false,
        transformation: BitmapTransformation? = null,
        listener: RequestListener<Drawable>? = null
    ) {
        var options = RequestOptions()
        if (width != 0) {
            options = options.placeholder(width)
        }
        if (height != 0) {
            options = options.error(height)
        }
        if (noAnimate) {
            options = options.dontAnimate()
        }
        if (transformation != null) {
            options = options.transform(transformation)
        }
        // There is no try block, so when a manager is found, a null view makes view!! throw to the
        // caller.
        if (listener != null) {
            getRequestManager(context ?: view)?.let {
                it.loadFile(file)?.apply(options)?.listener(listener)?.into(view!!)
            }
        } else {
            getRequestManager(context ?: view)?.let {
                it.loadFile(file)?.apply(options)?.into(view!!)
            }
        }

    }

    @JvmOverloads
    @JvmStatic
    fun displayResourceFull(
        context: Any?,
        resourceId: Int, view: ImageView?,
        width: Int = 0,
        height: Int = 0,
        noAnimate: Boolean = false,
        transformation: BitmapTransformation? = null,
        listener: RequestListener<Drawable>? = null
    ) {
        var options = RequestOptions()
        if (width != 0) {
            options = options.placeholder(width)
        }
        if (height != 0) {
            options = options.error(height)
        }
        if (noAnimate) {
            options = options.dontAnimate()
        }
        if (transformation != null) {
            options = options.transform(transformation)
        }
        // The branches differ only in whether the listener is attached; as in displayFileFull, a
        // null view throws.
        if (listener != null) {
            getRequestManager(context ?: view)?.let {
                it.loadResource(resourceId)?.apply(options)?.listener(listener)?.into(view!!)
            }
        } else {
            getRequestManager(context ?: view)?.let {
                it.loadResource(resourceId)?.apply(options)?.into(view!!)
            }
        }

    }

    @JvmOverloads
    @JvmStatic
    fun displayUrlOverrideSize(
        context: Any?, url: String?, view: ImageView?,
        width: Int, height: Int, defImg: Int = 0, errImg: Int = 0, extra: Int = 0
    ) {
        // Unlike displayUrlWebp, width and height go straight into override, and no animation or
        // transformation option is ever set.
        var options = RequestOptions()
        if (defImg != 0) {
            options = options.placeholder(defImg)
        }
        if (errImg != 0) {
            options = options.error(errImg)
        }
        try {
            val sb = StringBuilder(url ?: "")
            if (sb.contains("?x-oss-process=image")) {
                sb.append("/format,webp")
            } else {
                sb.append("?x-oss-process=image/format,webp")
            }
            (getRequestManager(context ?: view)?.let {
                // For example, (300, 200) decodes the webp-suffixed URL at 300 by 200 pixels.
                it.loadString(sb.toString())?.override(width, height)?.skipMemoryCache(false)
                    ?.apply(options)?.into(view!!)
            })
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.logErrorTagged(TAG, "display  e  $e")
        }

    }

    @JvmOverloads
    @JvmStatic
    fun displayUrlWithOptions(
        context: Any?, url: String?, view: ImageView?,
        defImg: Int = 0, errImg: Int = 0, noCrossFade: Boolean = false,
        transformation: BitmapTransformation? = null, listener: RequestListener<Drawable>? = null
    ) {
        var options = RequestOptions()
        if (defImg != 0) {
            options = options.placeholder(defImg)
        }
        if (errImg != 0) {
            options = options.error(errImg)
        }
        if (noCrossFade) {
            options = options.dontAnimate()
        }
        if (transformation != null) {
            options = options.transform(transformation)
        }
        // No size override is set on this path, so Glide sizes the image to the target view.
        try {
            val sb = StringBuilder(url ?: "")
            if (sb.contains("?x-oss-process=image")) {
                sb.append("/format,webp")
            } else {
                sb.append("?x-oss-process=image/format,webp")
            }
            if (listener != null) {
                (getRequestManager(context ?: view)?.let {
                    // The listener is attached after apply(options), on the same Drawable request.
                    it.loadString(sb.toString())?.skipMemoryCache(false)?.apply(options)
                        ?.listener(listener)
                        ?.into(view!!)
                })
            } else {
                (getRequestManager(context ?: view)?.let {
                    it.loadString(sb.toString())?.skipMemoryCache(false)?.apply(options)?.into(view!!)
                })

            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors are swallowed after logging, so a failed setup leaves the view unchanged.
            AppLogger.logErrorTagged(TAG, "display  e  $e")
        }
    }

    /**
     * 有监听时以 Bitmap 加载，否则按 Drawable 加载
     */
    @JvmOverloads
    @JvmStatic
    fun displayBitmapFull(
        context: Any?,
        url: String?,
        view: ImageView?,
        defImg: Int = 0,
        errImg: Int = 0,
        dontAnimate: Boolean = false,
        transformation: BitmapTransformation? = null,
        listener: RequestListener<Bitmap>? = null
    ) {
        var options = RequestOptions()
        if (defImg != 0) {
            options = options.placeholder(defImg)
        }
        if (errImg != 0) {
            options = options.error(errImg)
        }
        if (dontAnimate) {
            options = options.dontAnimate()
        }
        if (transformation != null) {
            options = options.transform(transformation)
        }
        try {
            val sb = StringBuilder(url ?: "")
            if (sb.contains("?x-oss-process=image")) {
                sb.append("/format,webp")

            } else {
                sb.append("?x-oss-process=image/format,webp")
            }

            // asBitmap is called before loading so the request's resource type matches
            // RequestListener<Bitmap>; the Drawable request in the else branch could not accept
            // that listener.
            if (listener != null) {
                (getRequestManager(context ?: view)?.asBitmap()?.let { request ->
                    request.loadString(sb.toString())?.skipMemoryCache(false)
                        ?.apply(options)
                        ?.listener(listener)
                        ?.into(view!!)
                })
            } else {
                // Without a listener, the request stays a default Drawable load.
                getRequestManager(context ?: view)?.let { request ->
                    request.loadString(sb.toString())?.skipMemoryCache(false)?.apply(options)
                        ?.into(view!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.logErrorTagged(TAG, "display  e  $e")
        }
    }

    @JvmOverloads
    @JvmStatic
    fun displayUriFull(
        context: Any?, uri: Uri?, view: ImageView?,
        defImg: Int = 0, errImg: Int = 0, noAnimate: Boolean = false,
        transformation: BitmapTransformation? = null, listener: RequestListener<Drawable>? = null
    ) {
        // Options are built the same way as in the other core loaders. There is no URL rewriting,
        // since the Uri is loaded as given.
        var options = RequestOptions()
        if (defImg != 0) {
            options = options.placeholder(defImg)
        }
        if (errImg != 0) {
            options = options.error(errImg)
        }
        if (noAnimate) {
            options = options.dontAnimate()
        }
        if (transformation != null) {
            options = options.transform(transformation)
        }
        (getRequestManager(context ?: view)?.let {
            // listener is passed even when it is null, and there is no try, so a null view throws
            // once a manager is found.
            it.loadUri(uri)?.apply(options)?.listener(listener)?.into(view!!)
        })
    }

    fun preloadUrl(context: Any?, url: String?) {
        val sb = StringBuilder(url ?: "")
        if (sb.contains("?x-oss-process=image")) {
            sb.append("/format,webp")

        } else {
            sb.append("?x-oss-process=image/format,webp")
        }
        getRequestManager(context)?.load(sb.toString())?.preload()
    }

    //endregion

    /**
     * 按传入对象取 RequestManager；所在页面已销毁、结束或 Fragment 已分离时返回 null
     */
    fun getRequestManager(context: Any?): RequestManager? {
        try {
            if (context == null) {
                // A null caller falls back to a manager bound to the application from
                // ApplicationUtil.getInstance(), so the request ignores any page lifecycle.
                return Glide.with(ApplicationUtil.getInstance())
            } else if (context is View) {
                // A view whose context is not directly an Activity goes straight to
                // Glide.with(view).
                if (context.context !is Activity) {
                    return Glide.with(context)
                }
                // A destroyed or finishing host activity returns null, so each caller's ?.let
                // skips the load.
                if ((context.context as Activity).isDestroyed || (context.context as Activity).isFinishing) {
                    return null
                }
                // The FragmentActivity check chooses Glide's FragmentActivity overload over the
                // plain Activity one.
                return if (context.context is FragmentActivity) Glide.with(context.context as FragmentActivity) else Glide.with(
                    context.context as Activity
                )
            } else if (context is Context) {
                // Only an Activity gets the destroyed or finishing check; an application or other
                // Context passes straight through.
                if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                    return null
                }
                // Each branch calls Glide.with, but the smart cast chooses the matching overload
                // at compile time.
                return when (context) {
                    is FragmentActivity -> Glide.with(context)
                    is Activity -> Glide.with(context)
                    else -> Glide.with(context)
                }
            } else if (context is Fragment) {
                // A detached fragment returns null, so no request is made against it.
                return if (context.isDetached) {
                    null
                } else {
                    Glide.with(context)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by Glide.with are logged by message and turn into a null result.
            // Objects of any other type also fall through to null.
            AppLogger.logErrorTagged(TAG, e.message)
        }
        return null
    }
}
