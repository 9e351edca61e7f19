/*
 * Draws one gift category tab: an icon, a name and, optionally, a lit-count over total-count pair.
 * Nothing redraws on its own. Set categoryTabEntity and showCountView, then call bindData, which
 * reads both and fills the child views.
 */
package com.garvolio.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.gift.R
import com.garvolio.giftnobility.entity.MuaGiftCategoryTabEntity
import ui.WidgetInitializer

/**
 * Item tab 项目
 */
class MuaGiftClassTabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    var categoryTabEntity: MuaGiftCategoryTabEntity? = null  //种类Tab
    var showCountView: Boolean = false  //是否显示数量

    private val tabIV: ImageView? by lazy { findViewById(R.id.iv_tab) }
    private val titleTV: TextView? by lazy { findViewById(R.id.tv_title) }
    private val activateCountTV: TextView? by lazy { findViewById(R.id.tv_activate_count) }
    private val totalCountTV: TextView? by lazy { findViewById(R.id.tv_total_count) }

    init {
        inflate(context, R.layout.mua_view_gift_class_tab_item, this)
        initWidget()
        initListener()
    }

    /**
     * Calling bindData again after changing either property redraws the tab in place.
     */
    fun bindData() {
        GlideImageLoader.displayUrlWithFade(context, categoryTabEntity?.getIcon(), tabIV)
        titleTV?.let {
            it.text = categoryTabEntity?.getName()

            // The title's bottom margin is sw_26dp when counts are shown and sw_21dp otherwise. If
            // the title has no layout params, the cast yields null and the margin is left alone.
            val marginLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams?
            marginLayoutParams?.bottomMargin = ScreenUtils.getDimenPixelSize(if (showCountView) com.garvolio.framework.R.dimen.sw_26dp else com.garvolio.framework.R.dimen.sw_21dp)
        }
        activateCountTV?.let {
            // With 4 of 10 lit, the two count views read "4" and "/10". showCountView shows or
            // hides them together.
            it.text = categoryTabEntity?.getLightQuantity().toString()
            it.visibility = if (showCountView) View.VISIBLE else View.GONE
        }
        totalCountTV?.let {
            it.text = "/" + categoryTabEntity?.getTotalLightQuantity().toString()
            it.visibility = if (showCountView) View.VISIBLE else View.GONE
        }
    }

    override fun initWidget() {

    }

    override fun initListener() {

    }
}
