/*
 * Provides the top bar of the gift wall screen: it inflates its own layout and wires debounced
 * clicks on its icons. Back closes the host Activity, rank opens an H5 ranking page and records a
 * tracking event, and the rule icon opens the rule H5 page. The user ID is stored by setUserId and
 * read only when rank is tapped, so it must be set before that tap to reach the URL.
 * updateBackgroundAlpha turns a scroll offset into the opacity of a fixed background color.
 */
package com.garvolio.gift.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.config.GiftWallUrls
import com.garvolio.embeddingpoints.util.giftWallList
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.gift.R
import com.garvolio.provider.router.H5Router
import tracking.EmbeddingPageIds
import ui.WidgetInitializer

/**
 * 礼物墙页面-导航栏
 */
class MuaGiftNavBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    private val tag = this::class.java.simpleName

    /**
     * Lazy lookup delays findViewById until first use, which comes after the inflate in init; an
     * eager lookup would run before inflation and find nothing.
     */
    private val backIV: ImageView? by lazy { findViewById(R.id.iv_back) }
    private val titleTV: TextView? by lazy { findViewById(R.id.tv_title) }
    private val rankIV: ImageView? by lazy { findViewById(R.id.iv_rank) }
    private val ruleIntroductionIV: ImageView? by lazy { findViewById(R.id.iv_rule_introduction) }

    //用户ID
    private var userId: Long? = null

    init {
        View.inflate(context, R.layout.mua_view_gift_nav_bar, this)

        // Must follow the inflate above, because both calls reach the lazily looked-up views.
        initWidget()
        initListener()

    }

    override fun initWidget() {

    }

    override fun initListener() {
        // Each listener is attached only if its view exists in the inflated layout.
        backIV?.let { imageView ->
            ViewUtils.setDebouncedClickListener(imageView) {
                (context as Activity?)?.finish()
            }
        }

        rankIV?.let { imageView ->
            ViewUtils.setDebouncedClickListener(imageView) {
                // userId is read at tap time, so the latest value given to setUserId is used,
                // including null.
                H5Router.INSTANCE.openH5(context, GiftWallUrls.instance.buildRankingUrl(userId))
                EmbeddingPageIds.giftWallList()
            }
        }

        ruleIntroductionIV?.let { imageView ->
            ViewUtils.setDebouncedClickListener(imageView) {
                H5Router.INSTANCE.openH5(context, GiftWallUrls.instance.getRuleUrl())
            }
        }

    }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        titleTV?.let {
            it.text = title
        }
    }

    /**
     * 获取用户ID
     */
    fun getUserId(): Long? = userId

    /**
     * 设置用户ID
     */
    fun setUserId(id: Long?) {
        userId = id
    }

    /**
     * 更新背景透明度
     */
    fun updateBackgroundAlpha(verticalOffset: Int, collapsingHeight: Int) {
        // 计算透明度（偏移量越大，透明度越高）
        val offset = Math.abs(verticalOffset.toFloat())
        // Opacity grows linearly with the offset and reaches 255 five dp before the full
        // collapsing height; e.g. height 400px with 5dp as 15px gives 255*192.5/385 = 127.5 at
        // offset 192.5.
        var alpha = 255 * offset / (collapsingHeight - ScreenUtils.dpToPx(5))
        alpha = if (alpha < 0f) 0f else alpha
        // Clamps to the 0..255 range Color.argb accepts; larger offsets stay fully opaque.
        alpha = if (alpha > 255f) 255f else alpha
        AppLogger.logInfo(
            this.tag,
            "verticalOffset=${offset}-collapsingHeight=$collapsingHeight-alpha=$alpha"
        )
        // 设置透明度
        val backgroundColor = Color.argb(
            alpha.toInt(), 39, 1, 81
        )
        // toInt above truncates, so 127.5 becomes alpha 127.
        setBackgroundColor(backgroundColor)
    }

}
