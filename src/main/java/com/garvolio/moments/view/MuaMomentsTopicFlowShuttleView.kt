/*
 * Shows up to ten topics from MuaMomentsApi.getLabelAndAreaList in a horizontal list, leaving out
 * any topic whose id is already in shuttleTopicList. A tapped topic goes to listener unless five
 * topics are already chosen. Construction inflates the layout, sets up the RecyclerView, attaches
 * the click handler and then starts the fetch, in that order, because the handler and the data
 * both go into the lazily created adapter. The view never adds to shuttleTopicList itself; the
 * owner updates that list and calls refreshView so the chosen topic leaves the row.
 */
package com.garvolio.moments.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basconfig.model.MuaCountryTopicEntity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.R
import com.garvolio.moments.adapter.TopicFlowAdapter
import ui.DataInitializer

class MuaMomentsTopicFlowShuttleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), DataInitializer {
    private val logTag = "MuaMomentsTopicFlowShuttleView"

    /**
     * Receives only taps that pass the unableClickItem and five-topic checks; when null, those
     * taps have no effect.
     */
    var listener: TopicShuttleListener? = null

    /**
     * When true, taps on topics are dropped before the limit check or any callback.
     */
    var unableClickItem = false

    var activity: Activity? = null

    private val topicFlowRecycler: RecyclerView? by lazy {
        findViewById(R.id.rv_topic_flow)
    }


    private val topicFlowAdapter: TopicFlowAdapter by lazy {
        TopicFlowAdapter(context)
    }
    private var topicList: List<MuaTopicEntity>? = ArrayList<MuaTopicEntity>()
    /**
     * Topics the owner has already chosen. refreshView uses it to hide matching ids, and its size
     * enforces the five-topic cap on taps.
     */
    var shuttleTopicList: ArrayList<MuaTopicEntity>? = ArrayList()

    init {
        inflate(context, R.layout.mua_view_moments_topic_flow, this)
        initWidget()
        initListener()
        initData()
    }

    override fun initData() {

        // Result code 1 with a non-null labelList counts as success; any other result shows the
        // returned message as a toast and leaves the list unchanged.
        MuaMomentsApi.getLabelAndAreaList(this) { resultCode, message, muaCountryTopicEntity: MuaCountryTopicEntity? ->
            AppLogger.logDebug(logTag, "getCountryAndTopicList")

            if (resultCode == 1 && muaCountryTopicEntity != null && muaCountryTopicEntity.labelList != null) {
                AppLogger.logInfo(logTag, "success labelList=${muaCountryTopicEntity.labelList?.size}")
                val labelListSize = muaCountryTopicEntity.labelList?.size ?: 0
                // Caps the list at ten: 14 labels keep indices 0 until 10, and 6 labels keep all
                // six. subList gives a view over labelList, not a copy.
                val endIndex = if (labelListSize > 10) 10 else labelListSize
                topicList = muaCountryTopicEntity.labelList?.subList(0, endIndex)

                refreshView()

            } else {
                ToastUtils.showToast(message)
            }

        }
    }

    override fun initListener() {

        // init calls this before a caller can assign unableClickItem, so here the guard sees false
        // and the adapter listener is always set; the check inside onItemClick handles later
        // changes.
        if (unableClickItem) {
            return
        }

        topicFlowAdapter.listener = object : TopicFlowAdapter.TopicListener {
            override fun onItemClick(position: Int, item: MuaTopicEntity) {
                AppLogger.logDebug(logTag, "onClickItem labelName=${item.labelName}")

                if (unableClickItem) {
                    return
                }

                //最多只能选5个话题
                if ((shuttleTopicList?.size ?: 0) >= 5) {
                    ToastUtils.showToast(
                        context.getString(
                            com.garvolio.resource.R.string.you_can_select_a_maximum_of_topics,
                            5
                        )
                    )
                    return
                }

                listener?.onTopicSelected(position, item)


            }

            override fun onDeleteClick(position: Int, item: MuaTopicEntity) {

            }
        }
    }

    override fun initWidget() {

        topicFlowAdapter.firstItemShuttle = true

        topicFlowRecycler?.let {
            it.itemAnimator = null
            it.layoutManager =
                LinearLayoutManager2(it.context, RecyclerView.HORIZONTAL, false)
            it.addItemDecoration(
                FloatSpacingItemDecoration(
                    0f, 10f, 8f, 0f
                )
            )
            it.adapter = topicFlowAdapter
        }
    }


    fun refreshView() {
        //只显示还没被选中的话题
        val unUsedTopicList = topicList?.filter {
            // Matching is by id only: topicList ids [1, 2, 3] with shuttleTopicList ids [2] leave
            // [1, 3]. A null shuttleTopicList hides nothing, and a null topicList passes null to
            // setData.
            val usedTopic = shuttleTopicList?.find { topic ->
                topic.id == it.id
            }
            usedTopic == null
        }

        topicFlowAdapter.setData(unUsedTopicList)

        AppLogger.logDebug(logTag, "updateView list.size=${topicFlowAdapter.data.size}")

    }


    interface TopicShuttleListener {
        fun onTopicSelected(position: Int, topic: MuaTopicEntity)
    }


}
