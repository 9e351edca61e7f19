/*
 * A banner view that shows an image from the entity's highValueUserBanner and, on a debounced tap,
 * posts a request on the default EventBus to open the entity's highValueUserUrl in a web view.
 * Callers set bigREntity and then call loadBanner. The tap handler reads bigREntity at click time,
 * so a later assignment affects the next tap without rebinding.
 */
package com.garvolio.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.garvolio.activity.R
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.views.entity.MuaWebViewOpenEntity
import org.greenrobot.eventbus.EventBus
import ui.WidgetInitializer

/**
 * 大R钱banner
 */
class MuaBigRBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    private val bigRIV by lazy {
        findViewById<ImageView>(R.id.iv_big_r_banner)
    }

    //大R钱数据源
    var bigREntity: MuaActivityEntity? = null

    private fun onBigRClick(targetView: View) {
        // Taps are ignored unless the view's context is a FragmentActivity.
        if (context != null && context !is FragmentActivity) {
            return
        }
        // Nothing is posted unless the entity reports a big R activity URL, including when
        // bigREntity is null.
        if (bigREntity?.hasBigRActivityUrl() == true) {
            MuaWebViewOpenEntity().also {
                it.openType = 1
                it.openUrl = bigREntity?.highValueUserUrl
                it.needAppend = true
                EventBus.getDefault().post(it)
            }
        }
    }

    override fun initListener() {
        bigRIV?.let { it.setDebouncedClickListener(block = ::onBigRClick) }
    }

    init {
        // The layout must be inflated before initListener, because the first read of bigRIV runs
        // its lazy lookup and keeps the result.
        View.inflate(context, R.layout.mua_view_big_r_banner, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {

    }

    fun loadBanner() {
        // When the entity or its banner URL is null, nothing is loaded and the image view keeps
        // its current content.
        bigREntity?.highValueUserBanner?.let { GlideImageLoader.displayUrlPlain(context, it, bigRIV) }
    }

}
