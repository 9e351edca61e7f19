/*
 * Shows one moment's pictures in a MuaPicPreView together with a privacy tag. Callers set activity
 * and momentsEntity and then call bind(), which sizes the preview from the entity's first picture,
 * loads the URL list and shows or hides the tag. dispatchTouchEvent watches each gesture without
 * consuming it, and a short, still tap inside the picture list opens the full-screen preview at
 * the page currently shown.
 */
package com.garvolio.moments.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GestureUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.mediatools.view.MuaPicPreView
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.provider.router.MediaRouter
import kotlin.math.abs

/**
 * 动态组合视图,支持文本和图片组合
 */
class MuaMomentsPicTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), ui.Destroyable {

    /**
     * 日志标签
     */
    private val TAG = "MuaMomentsPicTextView"

    /**
     * 动态列表视图
     */
    private val picListView: MuaPicPreView? by lazy { findViewById(R.id.mppv_pic_list) }

    /**
     * Passed to MediaRouter when a tap opens the full-screen preview.
     */
    var activity: Activity? = null

    /**
     * Source for the picture URLs, picture sizing and the privacy flag; it must be set before
     * bind().
     */
    var momentsEntity: MuaMomentsEntity? = null

    /**
     * 下私密标签
     */
    private val privacyTagTV: TextView? by lazy { findViewById(R.id.tv_privacy_tag) }
    /**
     * Screen position and time of the last ACTION_DOWN, kept between touch events so ACTION_UP can
     * decide whether the gesture was a tap.
     */
    private var downX = 0f
    private var downY = 0f
    private var moved = false
    private var lastDownTime = 0L
    /**
     * Movement tolerance of 3dp, about 9 px at density 3, applied to each axis separately.
     */
    private val touchSlop = ScreenUtils.dpToPx(3)

    /**
     * The layout must be inflated before initWidget() reaches the lazy views.
     */
    init {
        inflate(context, R.layout.mua_view_moments_pic_text, this)
        initWidget()
        initListener()
    }

    private fun initWidget() {
        picListView?.setPhotoStatus(false)
        picListView?.showIndicators()
    }

    override fun destroy() {
        picListView?.destroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                ev?.let {
                    // Raw coordinates are relative to the screen, so they stay comparable even if
                    // this view moves during the gesture.
                    downX = it.rawX
                    downY = it.rawY
                    moved = false
                    lastDownTime = System.currentTimeMillis()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                ev?.apply { moved = abs(rawX - downX) >= touchSlop || abs(
                    rawY - downY
                ) >= touchSlop }
            }
            MotionEvent.ACTION_UP -> {
                ev?.takeIf { it.action == MotionEvent.ACTION_UP }?.also {
                    // Worked tap: down at (100, 200) and up at (104, 201) with a 9 px slop gives
                    // differences of 4 and 1, both under the slop, so this counts as not moved.
                    val notMove = abs(it.rawX - downX) < touchSlop && abs(it.rawY - downY) < touchSlop
                    //按下不足 500 毫秒才算点击
                    val isClick = System.currentTimeMillis() - lastDownTime < 500L
                    //在列表内点击
                    val isInList = GestureUtils.isTouchInView(picListView, it)
                    //move 过程中收起不触发点击
                    if (notMove && isInList && isClick) {
                        //跳转到大图全屏预览
                        MediaRouter.openPicPreviewFull(
                            activity, momentsEntity?.getResourceUrlList(), false, true,
                            picListView?.curPosition ?: 0
                        )
                    }
                }
            }
            else -> {}
        }
        // Every event still goes to the default dispatch, so the picture list keeps its own swipe
        // handling even when a tap also opens the preview.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 是否是私密动态
     */
    fun refreshPrivacyTag() {
        // The tag is hidden only when isPublish is true; a false flag or a missing entity shows
        // it.
        privacyTagTV?.visibility = if (momentsEntity?.isPublish == true) View.GONE else View.VISIBLE
    }

    /**
     * 刷新图片
     */
    fun updatePicList() {
        //图片高度在屏幕宽度的 1/3 到 4/3 之间
        val width = ScreenUtils.getScreenWidthPixels().toFloat()
        //最高的高度 1.333333333
        val maxHeight = width * 1.3333333333f
        //九宫格高宽
        val coverWidth = ScreenUtils.getScreenWidthPixels() / 3
        //处理图片高度
        momentsEntity?.formatImageSizes(width, true)
        //取首个图片的高度
        var firstPicHeight = momentsEntity?.targetHeight ?: 0
        //如果小于 9 宫格的高度则展示九宫格的高度
        if (firstPicHeight < coverWidth || firstPicHeight <= 0) {
            // Worked example on a 1080 px screen: coverWidth is 360 and maxHeight is 1440, so a
            // target height of 200 or 0 becomes 360, 900 stays 900 and 2000 is capped at 1440.
            picListView?.setPreViewHeight(coverWidth)
        } else {
            if (firstPicHeight < maxHeight) {
                picListView?.setPreViewHeight(firstPicHeight)
            } else {
                //展示最大尺寸 3:4
                picListView?.setPreViewHeight(maxHeight.toInt())
            }
        }
        AppLogger.logDebug(TAG, "picPathList.size=" + (momentsEntity?.getResourceUrlList()))
        //更新图片列表
        picListView?.picPathList = momentsEntity?.getResourceUrlList()
        // The URL list has to be assigned before refreshPics() so the preview redraws from the new
        // entity's pictures.
        picListView?.refreshPics()
    }

    val curPicPath: String
        get() {
            // Returns an empty string when the preview view cannot be found.
            return picListView?.curPicPath ?: ""
        }

    val picPreView: View?
        get() = picListView

    /**
     * With no entity this returns early, so whatever was bound before stays on screen.
     */
    fun bind() {
        //数据不存在
        if (momentsEntity == null) {
            return
        }
        updatePicList()
        refreshPrivacyTag()
    }

    private fun initListener() {
    }
}
