/*
 * Shows the top three of the ranking by inflating a layout that holds three
 * MuaGiftRankTopThreeItemView entries. It looks each entry up lazily by id, and this class binds
 * no data to them.
 */
package com.garvolio.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.garvolio.gift.R
import ui.WidgetInitializer

/**
 * 礼物墙-排行榜-显示前三名
 */
class MuaGiftRankTopThreeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    /**
     * Each id must belong to a MuaGiftRankTopThreeItemView in the inflated layout for the typed
     * lookup to work.
     */
    private val top1View: MuaGiftRankTopThreeItemView? by lazy { findViewById(R.id.mgrttiv_top_three_1) }
    private val top2View: MuaGiftRankTopThreeItemView? by lazy { findViewById(R.id.mgrttiv_top_three_2) }
    private val top3View: MuaGiftRankTopThreeItemView? by lazy { findViewById(R.id.mgrttiv_top_three_3) }

    init {
        View.inflate(context, R.layout.mua_view_gift_rank_top_three, this)

        initWidget()
        initListener()
    }

    override fun initWidget() {

    }

    override fun initListener() {


    }


}
