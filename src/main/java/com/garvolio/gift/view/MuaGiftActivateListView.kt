/*
 * Shows gift wall entities in a RecyclerView grid, with an empty-state holder over it. init
 * inflates the layout once and then wires the adapter and layout manager. Callers push data
 * through updateList, which feeds the adapter and toggles the holder.
 */
package com.garvolio.gift.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.gift.R
import com.garvolio.gift.adapter.ActivateGiftAdapter
import com.garvolio.muacommon.model.MuaGiftWallEntity
import com.garvolio.views.view.MuaHolderView
import ui.WidgetInitializer

/**
 * 礼物 已激活 列表 视图
 */
class MuaGiftActivateListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    /**
     * Lookups are lazy, so they run on first use in initWidget, after init has inflated the layout
     * into this view.
     */
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val holderView: MuaHolderView? by lazy { findViewById(R.id.mhv_holder) }

    private val listAdapter: ActivateGiftAdapter by lazy { ActivateGiftAdapter(context) }

    init {
        inflate(context, R.layout.mua_view_gift_activate_list, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {
        recyclerView?.let {
            it.adapter = listAdapter
            it.itemAnimator = null
            // The adapter is attached before the layout manager, and item change animations are
            // switched off.
            it.layoutManager = GridLayoutManager2(it.context, 3)
        }
        // The holder only ever shows its empty state or hides, and retry is turned off for it.
        holderView?.canRetry = false
    }

    override fun initListener() {

    }

    /**
     * A null or empty list still goes to the adapter, and then the holder shows its empty state;
     * any other list hides the holder.
     */
    fun updateList(list: MutableList<MuaGiftWallEntity>?) {
        listAdapter.setData(list)
        if (list.isNullOrEmpty()) {
            holderView?.showEmpty()
        } else {
            holderView?.hide()
        }
    }
}
