/*
 * A list of first top-up rewards shown in a RecyclerView laid out by a flow layout manager.
 * initWidget builds the adapter once during construction. Callers then assign glideWith, which the
 * setter forwards to the adapter, and activityEntity. Calling updateRewardList merges the entity's
 * two prize lists and hands the result to the adapter.
 */
package com.garvolio.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.activity.R
import com.garvolio.activity.adapter.FirstTopUpRewardAdapter
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.views.layoutmanager.FlowLayoutManager
import ui.WidgetInitializer

/**
 * 首充礼包列表
 */
class ZalbeVanRewardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    private val rewardsRV by lazy {
        this.findViewById<RecyclerView>(R.id.rv_rewards)
    }

    private var rewardsAdapter: FirstTopUpRewardAdapter? = null

    /**
     * The setter keeps the adapter's copy in step, since the adapter already exists when callers
     * assign this.
     */
    var glideWith: Any? = null
        set(value) {
            field = value
            rewardsAdapter?.glideWith = value
        }

    var activityEntity: MuaActivityEntity? = null

    override fun initListener() {
    }

    init {
        View.inflate(context, R.layout.mua_view_first_top_up_rewards, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {
        // The adapter copies glideWith during construction, when it is still null; later
        // assignments to glideWith are passed on by its setter.
        rewardsAdapter = FirstTopUpRewardAdapter(context).apply {
            glideWith = this@ZalbeVanRewardsView.glideWith
        }
        rewardsRV?.run {
            // Item change animations are turned off.
            itemAnimator = null
            // Items are spaced 12 dp apart horizontally and 6 dp vertically, converted to pixels
            // before the layout manager gets them.
            val horizontalSpace = ScreenUtils.dpToPx(12)
            val verticalSpace = ScreenUtils.dpToPx(6)
            layoutManager = FlowLayoutManager(horizontalSpace, verticalSpace)
            adapter = rewardsAdapter
        }
    }

    fun updateRewardList() {
        // With no entity, the adapter keeps whatever list it showed before.
        if (activityEntity == null) return
        activityEntity?.prizeList2?.forEach {
            // The flag is set on the entity's own prize objects, so it stays on them after this
            // call.
            it.isLoginThreeDay = true
        }
        // Order is prizeList then prizeList2: for prizeList [A, B] and prizeList2 [C], the adapter
        // gets [A, B, C] with only C flagged. A null list adds nothing.
        val finalPrizeList = mutableListOf<MuaActivityEntity.Prize>()
        finalPrizeList.addAll(activityEntity?.prizeList ?: emptyList())
        finalPrizeList.addAll(activityEntity?.prizeList2 ?: emptyList())
        rewardsAdapter?.setData(finalPrizeList)
    }

}
