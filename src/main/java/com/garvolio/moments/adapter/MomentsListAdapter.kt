/*
 * Feeds a two-column list of moment entries into a RecyclerView, sizing each cover to the column
 * width and binding tags, author, live state and like count from a MuaMomentsEntity. The adapter
 * is the click and long-click listener for every holder: each holder registers its child views in
 * init, and the adapter's onClick and onLongClick map the tapped view back to a position and
 * entity, then forward to OnItemActionListener. imageWidth, maxImageHeight, minImageHeight,
 * requestTag and clickEnabled are adapter state read during each bind or click, so changing them
 * affects later binds and clicks. Live entries show a view count and an asset animation in place
 * of the like controls.
 */
package com.garvolio.moments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.NumberFormatUtil
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaMomentsEntity
import com.opensource.svgaplayer.SVGAImageView

/**
 * 瀑布流　Adapter
 */
class MomentsListAdapter(context: Context?) :
    MuaBaseAdapter<MuaMomentsEntity>(context), View.OnClickListener, View.OnLongClickListener {
    private val logTag = "MuaMomentsListAdapter"

    // 监听器
    var listener: OnItemActionListener? = null

    // 图片加载的请求标识/直播动画资源/多选模式
    var requestTag: Any? = null
    /**
     * Asset name handed to SVGAUtil.loadAsset whenever a live entry is bound.
     */
    val liveAnimAsset = "mua_moments_live_start.svga"
    /**
     * Stored here, but no shown bind or click path reads it.
     */
    var isMultiSelectMode: Boolean = false  // 是否多选模式

    // 封面图高度的上限、下限，以及封面宽度
    var maxImageHeight: Int = ScreenUtils.dpToPx(240F)
    /**
     * Cover heights are clamped between these two pixel values in bindPosition.
     */
    var minImageHeight: Int = ScreenUtils.dpToPx(180F)
    /**
     * Column width in pixels, passed to formatImageSizes on every bind.
     */
    var imageWidth: Float = 0F
    /**
     * Gates only the like click; cover, title, avatar and name clicks ignore it.
     */
    var clickEnabled: Boolean = true

    /**
     * For example, a 1080px screen at density 3 gives (1080 - 45) / 2 = 517.5px per column.
     */
    init {
        // 两列平分：屏幕宽度减去 15dp 间距后除以 2
        imageWidth = (ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(15F)) / 2F
    }

    /**
     * All callbacks get the adapter position and the entity already resolved for it.
     */
    interface OnItemActionListener {
        fun onItemClick(position: Int, entity: MuaMomentsEntity)
        fun onItemDetail(position: Int, entity: MuaMomentsEntity)
        fun onLikeClick(position: Int, entity: MuaMomentsEntity)
        fun onItemLongClick(position: Int, entity: MuaMomentsEntity, view: View)
    }

    /**
     * Ends with no callback if getItem gives null for the resolved position. Cover/title and
     * avatar/name reach the same onItemClick. viewsCountView is registered for clicks but matches
     * no branch, so tapping it does nothing.
     */
    override fun onClick(v: View?) {
        val position = BaseViewHolder2.getPosition(v)
        val momentsEntity = getItem(position) ?: return
        when (v?.id) {
            R.id.riv_cover, R.id.tv_title -> {
                listener?.onItemClick(position, momentsEntity)
            }

            R.id.riv_avatar, R.id.tv_name -> {
                listener?.onItemClick(position, momentsEntity)
            }

            // With clickEnabled false the like tap is dropped before the listener is consulted.
            R.id.iv_likeds_icon, R.id.tv_likeds -> {
                if (!clickEnabled) return
                listener?.onLikeClick(position, momentsEntity)
            }
        }
    }

    /**
     * Returns true for root, cover and title even when listener is null, so the press is consumed
     * either way. It returns false when no entity exists or for any other view.
     */
    override fun onLongClick(v: View?): Boolean {
        val position = BaseViewHolder2.getPosition(v)
        val momentsEntity = getItem(position) ?: return false
        when (v?.id) {
            R.id.cl_root, R.id.riv_cover, R.id.tv_title -> {
                listener?.onItemLongClick(position, momentsEntity, v)
            }

            else -> {
                return false
            }
        }
        return true
    }

    /**
     * onCreateViewHolder 创建视图
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both listener arguments are this adapter, so every holder routes events through onClick
        // and onLongClick above.
        val view = inflate2(R.layout.mua_item_moments)
        val holder = MomentsViewHolder(view, this, this)
        return holder
    }

    /**
     * onBindViewHolder 绑定数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MomentsViewHolder).bindPosition(position, getItem(position), this)
    }

    /**
     * ViewHolder
     * View Holder 用于缓存视图组件
     */
    class MomentsViewHolder(
        itemView: View,
        listener: View.OnClickListener,
        longClickListener: View.OnLongClickListener
    ) :
        BaseViewHolder2<MuaMomentsEntity, MomentsListAdapter>(itemView) {

        /**
         * Each view is looked up on first access and cached by lazy. A missing id leaves the
         * property null, and every use below is null-safe.
         */
        private val logTag = "MomentsVH"
        val rootLayout: ViewGroup? by lazy { findViewById<ViewGroup>(R.id.cl_root) }
        val coverImage: ImageView? by lazy { findViewById<ImageView>(R.id.riv_cover) }
        val privacyTag: TextView? by lazy { findViewById<TextView>(R.id.tv_privacy_tag) }
        val statusTag: TextView? by lazy { findViewById<TextView>(R.id.tv_status_tag) }

        val titleView: TextView? by lazy { findViewById<TextView>(R.id.tv_title) }
        val videoTag: ImageView? by lazy { findViewById<ImageView>(R.id.iv_video_tag) }
        val liveTagBg: View? by lazy { findViewById<View>(R.id.v_live_tag_bg) }
        val liveTag: SVGAImageView? by lazy { findViewById<SVGAImageView>(R.id.svgaiv_live_tag) }

        val avatarLiveBg: View? by lazy { findViewById<View>(R.id.v_avatar_live_bg) }
        val avatar: ImageView? by lazy { findViewById<ImageView>(R.id.riv_avatar) }
        val avatarLiveType: TextView? by lazy { findViewById<TextView>(R.id.tv_avatar_live_type) }
        val userName: TextView? by lazy { findViewById<TextView>(R.id.tv_name) }

        val viewsIcon: ImageView? by lazy { findViewById<ImageView>(R.id.iv_views_icon) }
        val viewsCountView: TextView? by lazy { findViewById<TextView>(R.id.tv_views) }
        val likedIcon: ImageView? by lazy { findViewById<ImageView>(R.id.iv_likeds_icon) }
        val likeds: TextView? by lazy { findViewById<TextView>(R.id.tv_likeds) }

        val bottomHolder: View? by lazy { findViewById<View>(R.id.v_bottom_holder) }

        /**
         * Touching the lazy properties here resolves them once when the holder is created, before
         * any bind.
         */
        init {
            // 设置 基础点击/长按事件，直接设置 监听
            setLongClickListener(
                longClickListener,
                rootLayout,
                coverImage,
                titleView
            )
            setClickListener(
                listener,
                coverImage, titleView,
                avatar, userName,
                viewsCountView, likedIcon, likeds
            )
        }

        override fun bindPosition(
            position: Int,
            momentsEntity: MuaMomentsEntity?,
            adapter: MomentsListAdapter
        ) {
            // The base call runs first so the holder is tied to this position and adapter before
            // any view is filled.
            super.bindPosition(position, momentsEntity, adapter)

            // Inside run the entity is the receiver, so bare names such as coverImage and userName
            // resolve to entity members; the holder's views of the same names need
            // this@MomentsViewHolder.
            momentsEntity?.run {
                val isVideo = isVideoResource
                val isLive = isLiveResource
                // A video badge shows only on non-live entries, so live always wins when both
                // flags are set.
                val videoVisible = if (isVideo && !isLive) View.VISIBLE else View.GONE // 视频 直播 同时只会有一个
                val liveVisible = if (isLive) View.VISIBLE else View.GONE // 视频 直播 同时只会有一个
                val normalLiveVisible = if (isLive) View.GONE
                else View.VISIBLE // 视频 直播 同时只会有一个

                // targetHeight is read only after formatImageSizes has been given the column
                // width, so this call must stay first.
                formatImageSizes(adapter.imageWidth, false)
                // Only zero counts as too small: a height of 1 up to minImageHeight is kept as is,
                // not raised.
                val maxImageHeightOut = targetHeight > adapter.maxImageHeight
                val minImageHeightOut = targetHeight == 0

                // This local shadows the entity's targetHeight. At density 3 the bounds are 540
                // and 720px, so 900 becomes 720, 0 becomes 540, and 600 stays 600.
                val targetHeight = if (maxImageHeightOut) {
                    adapter.maxImageHeight
                } else {
                    if (minImageHeightOut) {
                        adapter.minImageHeight
                    } else {
                        targetHeight
                    }
                }
                // Height is set on every bind because recycled holders keep the height of the
                // entry they showed before.
                this@MomentsViewHolder.coverImage?.layoutParams?.height = targetHeight

                // 封面图片
                GlideImageLoader.displayBitmapFull(
                    adapter.requestTag, coverImage, this@MomentsViewHolder.coverImage,
                    com.garvolio.views.R.drawable.mua_ai_default_icon,
                    com.garvolio.views.R.drawable.mua_ai_default_icon
                )

                // 标签：  精 低质 私密
                statusTag?.run {
                    // The tag needs both a good or low-quality mark and isOperatorHandler. If an
                    // item is both good and low quality, the good text, colour and background win.
                    visibility =
                        if ((isGood || isLowQuality) && isOperatorHandler) View.VISIBLE else View.GONE
                    text = if (isGood) {
                        StringUtils.getStringRes(com.garvolio.resource.R.string.good)
                    } else if (isLowQuality) {
                        StringUtils.getStringRes(com.garvolio.resource.R.string.low_quality)
                    } else {
                        ""
                    }

                    // When neither mark is set the tag is hidden, and the good colour and
                    // background are used only as a fallback.
                    setTextColor(
                        ColorResourceHelper.getColor(
                            if (isGood) com.garvolio.framework.R.color.color_13130F
                            else if (isLowQuality) com.garvolio.framework.R.color.color_60white
                            else com.garvolio.framework.R.color.color_13130F
                        )
                    )
                    setBackgroundResource(
                        if (isGood) R.drawable.mua_bg_moments_item_good_tag
                        else if (isLowQuality) R.drawable.mua_bg_moments_item_bad_tag
                        else R.drawable.mua_bg_moments_item_good_tag
                    )
                }
                // The privacy tag shows for every entry that is not published.
                privacyTag?.visibility = if (isPublish) View.GONE else View.VISIBLE

                // 标题
                titleView?.run {
                    text = title
                }

                // 视频标签
                videoTag?.visibility = videoVisible

                //  直播标签
                liveTagBg?.visibility = liveVisible
                // The SVGA view is shown or hidden here; its animation is started or stopped
                // further down.
                liveTag?.visibility = liveVisible

                //  用户头像
                GlideImageLoader.displayUrlWithSizeDefault(
                    adapter.requestTag, userHead, avatar,
                    20, 20
                )
                // 头像 - 直播背景
                avatarLiveBg?.visibility = liveVisible
                // Avatar ring, live-type label and view count all follow the same live flag.
                avatarLiveType?.visibility = liveVisible

                // 用户昵称
                this@MomentsViewHolder.userName?.text = userName

                // 动画 -直播中的图标
                if (isLive) {
                    // The asset is loaded again on each bind of a live entry, also when the holder
                    // was already showing one.
                    liveTag?.apply {
                        SVGAUtil.loadAsset(adapter.liveAnimAsset, this)
                    }
                } else {
                    // Stopping is needed because a recycled holder may still be animating from a
                    // previous live entry.
                    liveTag?.stopAnimation()
                }

                // 直播的时候： 观看数量
                viewsIcon?.visibility = liveVisible
                // The count is formatted even when the view is hidden for non-live entries.
                viewsCountView?.run {
                    text = NumberFormatUtil.formatCountWan(seeUserNum)
                    visibility = liveVisible
                }
                // 非直播的时候： 是否点赞/点赞的数量
                likedIcon?.run {
                    visibility = normalLiveVisible
                    setImageResource(if (isLiked) R.drawable.mua_icon_moments_item_liked else R.drawable.mua_icon_moments_item_un_liked)
                }

                likeds?.run {
                    // A zero count shows the liked string resource instead of a number; any other
                    // count goes through formatCountWan.
                    text = if (zanNum == 0) {
                        itemView.context?.getString(com.garvolio.resource.R.string.liked)
                    } else {
                        NumberFormatUtil.formatCountWan(zanNum)
                    }
                    visibility = normalLiveVisible
                }

                // Shown only for entries flagged isBottomHolder and hidden on all others, so
                // recycled holders reset.
                bottomHolder?.run {
                    visibility = if (isBottomHolder) View.VISIBLE else View.GONE
                }

            }

        }
    }
}
