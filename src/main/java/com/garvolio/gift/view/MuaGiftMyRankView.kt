/*
 * Displays one ranking entry inflated from its own layout, with rank position, avatar, user name,
 * rank state and total coins. Its child views are found lazily on first access, and clearing them
 * is the only behavior it offers.
 */
package com.garvolio.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.gift.R
import ui.WidgetInitializer

class MuaGiftMyRankView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    private val rankSortTV: TextView? by lazy { findViewById(R.id.tv_rank_sort) }
    private val avatarIV: ImageView? by lazy { findViewById(R.id.riv_avatar) }
    private val userNameTV: TextView? by lazy { findViewById(R.id.tv_username) }
    private val rankStateTV: TextView? by lazy { findViewById(R.id.tv_rank_state) }
    private val totalCoinTV: TextView? by lazy { findViewById(R.id.tv_total_coin) }

    init {
        View.inflate(context, R.layout.mua_view_gift_my_rank, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {

    }

    override fun initListener() {

    }

    /**
     * Blanks all four text fields and passes an empty URL for the avatar to the image loader.
     */
    fun clearData() {
        rankSortTV?.text = ""
        GlideImageLoader.displayUrlPlain(context, "", avatarIV)
        userNameTV?.text = ""
        rankStateTV?.text = ""
        totalCoinTV?.text = ""
    }

}
