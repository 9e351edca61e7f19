/*
 * A FrameLayout that shows a user's background images in an auto-turning, swipeable banner and
 * opens a full-screen preview when an image is tapped. Data enters through setUserDataReviewList,
 * which joins each entry's oldUserContent with commas. setBannerImages then splits that string
 * back into imageUrls, which feeds both the banner pages and the preview. Each page is drawn by a
 * BannerHolder that copies glideWith when createHolderCreator builds it, so changing glideWith
 * later does not affect holders that already exist.
 */
package com.garvolio.userinfo.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.R
import com.garvolio.framework.R as FrameworkR
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ClickThrottle
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.muacommon.modelvo.MuaUserDataReviewEntity
import com.garvolio.provider.router.MediaRouter
import com.bigkoo.convenientbanner.holder.Holder

class MuaUserBackgroundWallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tag = "MuaUserBackgroundWallView"
    var glideWith: Any? = null

    var userId = -1L
    private var visibleFlag = false
    private var imageUrls: MutableList<String> = mutableListOf()

    /**
     * The lookup runs once, on first access, and the result is kept. The first access is in
     * bindClickListener, after the layout has been inflated.
     */
    private val bgBanner:ConvenientBanner<String> ?  by lazy { findViewById( com.garvolio.userinfo.R.id.cb_bg_banner)  }

    init {
        // Inflation must come before bindClickListener. Otherwise the lazy lookup would run on an
        // empty view and keep null, and no click or page setup would ever reach the banner.
        inflate(getContext(), com.garvolio.userinfo.R.layout.mua_view_user_background_wall, this)
        initLayout()

        bindClickListener()
    }

    private fun openPreview(view: MuaUserBackgroundWallView, position: Int) {
        if(ClickThrottle.INSTANCE.isDoubleClick()) return
        // With no URLs loaded, a tap does nothing.
        if (view.imageUrls.isEmpty()) return
        // Any exception thrown while opening the preview is logged and not rethrown. The tapped
        // position becomes the preview's starting index.
        try {
            val activity : Activity  ? = view.context as? Activity
            MediaRouter.openPicPreviewFull(activity, view.imageUrls as java.util.ArrayList<String>, false, true, position)
        } catch (e: Exception) {
            AppLogger.logErrorTagged(view.tag, e.message)
        }
    }

    private fun setBannerImages(content: String?) {
        if (content == null) return

        // Only trailing empty pieces are dropped: "a,b," gives [a, b], while "a,,b" keeps the
        // empty middle entry.
        val list = content.split(",").dropLastWhile { it.isEmpty() }
        imageUrls= list.toMutableList()

        val count = imageUrls.size
        // An empty list hides the banner entirely.
        bgBanner?.visibility = if (imageUrls.isEmpty()) View.GONE else View.VISIBLE
        bgBanner?.setPages({ createHolderCreator() }, imageUrls)

        val rlPage =
            bgBanner?.findViewById<ViewGroup?>(R.id.loPageTurningPoint)
        if (rlPage != null) {
            val bottomArg = ScreenUtils.dpToPx(13)
            rlPage.setPadding(0, 0, ScreenUtils.dpToPx(8), bottomArg)
        }

        // With one image or fewer, both indicator states use the same "none" drawable, so a single
        // page shows no distinguishable dot.
        val drawables = if (count <= 1) {
            intArrayOf(
                FrameworkR.drawable.photo_wall_indicator_none,
                FrameworkR.drawable.photo_wall_indicator_none
            )
        } else intArrayOf(
            FrameworkR.drawable.photo_wall_indicator_unselect,
            FrameworkR.drawable.photo_wall_indicator_select
        )
        bgBanner?.setPageIndicator(drawables)

        bgBanner?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
        // Pages advance every 3000 ms, and manual swiping is enabled as well.
        bgBanner?.startTurning(3000L)
        bgBanner?.setManualPageable(true)
        // Clipping is turned off on the pager and its parent so that page content can draw outside
        // their bounds. If the parent is not a RelativeLayout, only the logged cast error results.
        if (bgBanner?.viewPager != null) {
            bgBanner?.viewPager?.clipToPadding = false
            bgBanner?.viewPager?.clipChildren = false

            try {
                val parent: RelativeLayout = bgBanner?.viewPager?.parent as RelativeLayout
                parent.clipChildren = false
            }catch (e:Exception){
                AppLogger.logErrorTagged(tag,e.message)
            }
            // Keeps one page on each side of the current page alive.
            bgBanner?.viewPager?.offscreenPageLimit = 1
        }
    }

    private fun initLayout() {
    }

    private fun bindClickListener() {

        bgBanner?.setOnItemClickListener { position -> openPreview(this, position) }

    }

    fun setUserDataReviewList(dataReviewEntityList: List<MuaUserDataReviewEntity>?) {
        dataReviewEntityList ?: return

            // For example, entries "x" and "y" join to "x,y", with no trailing comma. An empty
            // list yields an empty string, so setBannerImages is skipped and the banner keeps
            // whatever it showed before.
            var content = ""
            for (i in dataReviewEntityList.indices) {
                content += if (i == dataReviewEntityList.size - 1) dataReviewEntityList[i].oldUserContent else dataReviewEntityList[i].oldUserContent + ","
            }
            if (!TextUtils.isEmpty(content)) {
                setBannerImages(content)
            }

    }

    /**
     * Renders one URL per banner page.
     */
    class BannerHolder : Holder<String> {
        var glideWith: Any? = null
        private var imageView: ImageView? = null

        override fun createView(context: Context): View {
            val view = LayoutInflater.from(context).inflate(com.garvolio.userinfo.R.layout.mua_item_userinfo_portrait, null)
            imageView = view.findViewById(com.garvolio.userinfo.R.id.iv_portrait)
            return view
        }

        override fun UpdateUI(context: Context, position: Int, data: String) {
            // Relies on createView having run first, because that is where imageView is set.
            GlideImageLoader.displayUrlPlain(glideWith, data, imageView)
        }
    }

    private fun createHolderCreator(): Holder<String> {
      val bannerHolder=  BannerHolder()
        bannerHolder.glideWith = glideWith
        return bannerHolder
    }
}
