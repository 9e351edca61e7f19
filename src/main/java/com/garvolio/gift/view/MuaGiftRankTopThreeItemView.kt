/*
 * Holds a single top-three ranking entry. It inflates its item layout and keeps lazy references to
 * the background, avatar, avatar frame, user name and coin views. Its initWidget and initListener
 * are empty, so this class never fills those views with data or reacts to touches.
 */
package com.garvolio.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.gift.R
import ui.WidgetInitializer

/**
 * 排行榜-第一-二-三名
 */
class MuaGiftRankTopThreeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    /**
     * Each lookup runs on first access, after the inflate in init has added the child views.
     */
    private val bgIV: ImageView? by lazy { findViewById(R.id.iv_bg) }
    private val bg2IV: ImageView? by lazy { findViewById(R.id.iv_bg_2) }
    private val avatarIV: ImageView? by lazy { findViewById(R.id.riv_avatar) }
    private val avatarFrameIV: ImageView? by lazy { findViewById(R.id.riv_avatar_frame) }
    private val avatarFrameSIV: ImageView? by lazy { findViewById(R.id.siv_avatar_frame) }
    private val userNameTV: TextView? by lazy { findViewById(R.id.tv_username) }
    private val giftCoinTV: TextView? by lazy { findViewById(R.id.tv_gift_coin) }

    init {
        View.inflate(context, R.layout.mua_item_gift_rank_top_three, this)

        initWidget()
        initListener()
    }


    override fun initWidget() {

    }

    override fun initListener() {

    }


}
