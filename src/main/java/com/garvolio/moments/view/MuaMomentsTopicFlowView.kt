/*
 * Lays out topics as wrapping chips and handles taps differently in edit mode and view mode. In
 * edit mode, refreshView puts a blank topic at index 0 and turns on the adapter's add entry. A tap
 * on position 0 then opens topic selection with the current ids and a limit of five, and delete
 * taps go to listener. Outside edit mode, a tap opens the moments list for that topic. The owner
 * sets isEditState and topicList, then calls refreshView.
 */
package com.garvolio.moments.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.moments.R
import com.garvolio.moments.adapter.TopicFlowAdapter
import com.garvolio.provider.router.LoginRouter
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.views.layoutmanager.FlowLayoutManager

class MuaMomentsTopicFlowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val logTag = "MuaMomentsTopicFlowView"

    var listener: TopicFlowListener? = null

    var isEditState = false

    var activity: Activity? = null

    var unableClickItem =false//禁止触发clickItem事件

    private val topicFlowRecycler: RecyclerView? by lazy {
        findViewById(R.id.rv_topic_flow)
    }


    private val topicFlowAdapter: TopicFlowAdapter by lazy {
        TopicFlowAdapter(context)
    }
    var topicList: ArrayList<MuaTopicEntity>? = ArrayList<MuaTopicEntity>()


    init {
        inflate(context, R.layout.mua_view_moments_topic_flow, this)
        initWidget()
        initListener()
    }


    private fun initListener() {

        // init calls this before a caller can set unableClickItem, so this guard sees false and
        // the listener is always attached; the check in onItemClick covers later changes.
        if(unableClickItem){
            return
        }
        topicFlowAdapter.listener = object : TopicFlowAdapter.TopicListener {
            override fun onItemClick(position: Int, item: MuaTopicEntity) {

                if (unableClickItem) {
                    return
                }

                // In edit mode only position 0 reacts to a tap; taps on other items skip both
                // branches and do nothing.
                if (isEditState) {
                    if (position == 0) {
                        //可以选话题
                        LoginRouter.openTopicSelect(
                            activity,
                            collectTopicIds(),
                            5
                        )
                        return
                    }
                }

                if (!isEditState) {
                    //开启某个话题的动态列表
                    MomentsRouter.openMomentsWithTopic(context, item)
                }

            }

            // Delete taps are forwarded with the adapter position, which in edit mode also counts
            // the blank entry at index 0.
            override fun onDeleteClick(position: Int, item: MuaTopicEntity) {
                listener?.onTopicSelected(position, item)
            }
        }
    }

    private fun initWidget() {
        val itemSpacing = ScreenUtils.dpToPx(8)
        val lineSpacing = ScreenUtils.dpToPx(10)
        topicFlowRecycler?.let {
            it.itemAnimator = null
            it.layoutManager =
                FlowLayoutManager(itemSpacing, lineSpacing)
            it.adapter = topicFlowAdapter
        }
    }


    private fun collectTopicIds(): ArrayList<Long> {
        val result = ArrayList<Long>()

        topicList?.forEach {
            // Null or non-positive ids are skipped: ids [null, 12, 0, 7] give [12, 7]. Only topics
            // with a positive id are passed to topic selection.
            if ((it.id ?: 0) > 0L) {
                result.add(it.id ?: 0L)
            }
        }
        return result

    }


    fun refreshView() {

        topicFlowAdapter.showAddTopic = isEditState

        if (isEditState) {
            // Inserts into topicList itself, so the blank entry stays in the owner's list and each
            // edit-mode refresh adds another one at the front.
            topicList?.add(0, MuaTopicEntity())
        }

        topicFlowAdapter.setData(topicList)
    }

    interface TopicFlowListener {
        fun onTopicSelected(position: Int, topic: MuaTopicEntity)
    }

}
