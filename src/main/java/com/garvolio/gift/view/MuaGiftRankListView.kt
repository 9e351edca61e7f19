/*
 * Shows a gift ranking list: it inflates a layout holding one RecyclerView and sets it up once
 * during construction. It uses a GiftRankAdapter as the adapter and adds spacing between items.
 * clearList empties the list through that same adapter.
 */
package com.garvolio.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.gift.R
import com.garvolio.gift.adapter.GiftRankAdapter
import ui.WidgetInitializer

/**
 * 礼物墙-排行榜-列表
 */
class MuaGiftRankListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    private val listRV: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    /**
     * Created on first access, which happens in initWidget when it is assigned to the
     * RecyclerView, so one adapter instance serves the whole life of the view.
     */
    private val listAdapter: GiftRankAdapter? by lazy { createListAdapter(context) }

    init {
        View.inflate(context, R.layout.mua_view_gift_my_rank, this)

        initWidget()
        initListener()
    }

    override fun initWidget() {
        listRV?.let { recyclerView ->
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = LinearLayoutManager2(recyclerView.context)
            recyclerView.adapter = listAdapter
            // Passes sw_8dp as the second and fourth spacing values and zero for the other two.
            recyclerView.addItemDecoration(
                IntSpacingItemDecoration(
                    0, com.garvolio.framework.R.dimen.sw_8dp, 0, com.garvolio.framework.R.dimen.sw_8dp
                )
            )
        }
    }

    override fun initListener() {

    }

    /**
     * 创建列表适配器
     */
    private fun createListAdapter(context: Context): GiftRankAdapter {
        return GiftRankAdapter(context)
    }

    /**
     * 清空列表
     */
    fun clearList() {
        // Swaps in an empty list; nothing happens if the adapter was never created.
        listAdapter?.setData(arrayListOf())
    }
}
