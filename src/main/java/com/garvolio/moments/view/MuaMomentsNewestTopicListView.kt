/*
 * A horizontal strip of the newest topics that hides itself when there are none. On construction
 * it inflates its layout, sets up the RecyclerView and the item click handling, and then requests
 * the labels at once. On success it adds a synthetic all-topics entry at the end and hands the
 * list to the adapter. Tapping that entry opens the topic square, and tapping any other entry
 * opens the moments for that topic.
 */
package com.garvolio.moments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.StringUtils
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.adapter.TopicListAdapter
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.resource.R
import ui.DataInitializer

class MuaMomentsNewestTopicListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DataInitializer {
    private val TAG = "MuaMomentsNewestTopicListView"
    private val topicListRV: RecyclerView? by lazy { findViewById(com.garvolio.moments.R.id.rv_topic_list) }
    private val topicListAdapter: TopicListAdapter? by lazy { TopicListAdapter(context) }

    init {
        // 创建并加载布局
        View.inflate(context, com.garvolio.moments.R.layout.mua_view_moments_newest_topic_list, this)

        // 初始化控件
        initWidget()

        // 初始化监听器
        initListener()

        // 初始化数据
        initData()
    }

    override fun initWidget() {
        topicListRV?.apply {
            // Item change animations are turned off for this list.
            itemAnimator = null
            layoutManager =
                LinearLayoutManager2(context, RecyclerView.HORIZONTAL, false)
            adapter = topicListAdapter
        }
    }

    override fun initListener() {
        topicListAdapter?.setListener(object : TopicListAdapter.TopicListener {
            override fun onItemClick(position: Int, item: MuaTopicEntity) {
                // The all-topics entry is the one appended in getNewestTopicList.
                if (item.isAllTopic()) { //所有话题
                    MomentsRouter.openTopicSquare(context)
                    return
                }
                //查看带某topic的动态列表
                MomentsRouter.openMomentsWithTopic(context, item)
            }
        })
    }

    override fun initData() {
        //获取最新话题列表
        getNewestTopicList()
    }

    /**
     * 最新话题列表
     */
    private fun getNewestTopicList() {
        // If the code is not 1, the view keeps its current visibility and data.
        MuaMomentsApi.getLabels(this) { code, ts, result ->
            //code=1
            AppLogger.logDebug(TAG, "getNewestTopicList: $code, $ts, $result")
            if (code == 1) {
                // A null or empty result hides the whole strip, so the all-topics entry never
                // appears on its own.
                if (result.isNullOrEmpty()) {
                    visibility = GONE
                } else {
                    visibility = VISIBLE
                    // For example, 3 labels become 4 items, with the all-topics entry last; its
                    // name comes from a shared string resource.
                    val entity = MuaTopicEntity().apply { toAllTopic() }
                    entity.labelName = StringUtils.getStringRes(R.string.all_topic)
                    result.add(entity)
                    topicListAdapter?.setData(result)
                }
            }
        }
    }
}
