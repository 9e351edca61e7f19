/*
 * Lets the user pick up to maxTopicCount topics from a server-loaded list and returns the chosen
 * topic entities as the activity result. onCreate builds widgets, then listeners, then data, and
 * later steps depend on views created by earlier ones. selectedTopicIds is the shared state: the
 * adapter, the toggle logic, the finish colour and the result builder all read the same list.
 * Tapping a row adds or removes its id. The finish button maps the selected ids back to loaded
 * entities and closes the screen.
 */
package com.garvolio.entance.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basconfig.model.MuaCountryTopicEntity
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.entance.R
import com.garvolio.entance.adapter.TopicSelectAdapter
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.MuaMomentsApi
import callback.OnItemClickListener
import kotlin.jvm.JvmField

@Route(path = "/MuaLogin/TopicSelectActivity")
class MuaTopicSelectActivity : MuaBasisActivity() {

    private var recyclerView: RecyclerView? = null
    private var finishView: TextView? = null
    private var adapter: TopicSelectAdapter? = null
    private val tag = "MuaMomentsTopicSelectActivity"

    /**
     * Injected from "key_topic_id_list". If no extra was sent, initData replaces null with an
     * empty list.
     */
    @Autowired(name = "key_topic_id_list")
    @JvmField
    var selectedTopicIds: ArrayList<Long>? = null

    /**
     * The default of 5 applies when "key_max_topic_count" is absent.
     */
    @Autowired(name = "key_max_topic_count")
    @JvmField
    var maxTopicCount: Int = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initListener relies on finishView and adapter created here; otherwise its ?. calls would
        // silently do nothing.
        initWidget()
        initListener()
        initData()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_topic_select
    }

    private fun initWidget() {
        recyclerView = findViewById(R.id.rv_topic_list)
        setTitleText(getString(com.garvolio.resource.R.string.add_topic2))
        finishView = findViewById(com.garvolio.basis.R.id.tvOther)
        finishView?.apply {
            text = getString(com.garvolio.resource.R.string.finish)
            visibility = View.VISIBLE
            setTypeface(null, Typeface.BOLD)
            (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = ScreenUtils.dpToPx(15)
        }

        adapter = TopicSelectAdapter(this)
        recyclerView?.apply {
            // Without the item animator, notifyItemChanged redraws a toggled row without a change
            // animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@MuaTopicSelectActivity)
            adapter = this@MuaTopicSelectActivity.adapter
        }
        // A null or empty list counts as zero selections and gives the dimmed colour.
        updateFinishColor()
    }

    private fun initData() {
        if (selectedTopicIds == null) {
            selectedTopicIds = ArrayList()
        }
        // Passes the same list object that toggleTopic later mutates.
        adapter?.setSelectedIds(selectedTopicIds)
        loadTopicLabels()
    }

    private fun initListener() {
        // Clicking finish works with zero selections as well; the colour is only a visual cue.
        finishView?.setDebouncedClickListener { returnResult() }
        adapter?.setOnItemClickListener(object : OnItemClickListener<MuaTopicEntity> {
            override fun onItemClick(i: Int, bean: MuaTopicEntity) {
                toggleTopic(i, bean)
                updateFinishColor()
            }
        })
    }

    private fun returnResult() {
        // The result goes under "key_topic_list" as an ArrayList of MuaTopicEntity.
        Intent().apply {
            putExtra("key_topic_list", getSelectedTopics())
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    private fun toggleTopic(position: Int, entity: MuaTopicEntity) {
        // Entities without an id are ignored and the row is not refreshed.
        val id = entity.id ?: return
        val ids = selectedTopicIds
        if (ids != null && ids.contains(id)) {
            ids.remove(id)
        } else {
            // Example: with the max at 5 and 5 ids selected, tapping a sixth topic only shows the
            // toast. Deselecting never hits this limit.
            val count = ids?.size ?: 0
            if (count >= maxTopicCount) {
                ToastUtils.showToast(getString(com.garvolio.resource.R.string.you_can_select_a_maximum_of_topics, maxTopicCount))
                return
            }
            ids?.add(id)
        }
        // Only the tapped row is rebound; callers update the finish colour separately.
        adapter?.notifyItemChanged(position)
    }

    private fun loadTopicLabels() {
        MuaMomentsApi.getLabelAndAreaList(this) { code, msg: String?, model: MuaCountryTopicEntity? ->
            if (code == 1 && model != null && model.labelList != null) {
                AppLogger.logInfo(tag, "retModel.labelList=" + model.labelList)
                adapter?.setData(model.labelList)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun updateFinishColor() {
        val size = selectedTopicIds?.size ?: 0
        val enabled = size >= 1
        finishView?.setTextColor(
            if (enabled) getColor(com.garvolio.framework.R.color.colorPrimary)
            else getColor(com.garvolio.framework.R.color.color_20white)
        )
    }

    private fun getSelectedTopics(): ArrayList<MuaTopicEntity> {
        val result = ArrayList<MuaTopicEntity>()
        val selectedIds = selectedTopicIds ?: return result
        try {
            // LinkedHashSet drops duplicate ids. The result follows adapter order, not selection
            // order: ids [7, 3] over rows 3, 5, 7 yield entities 3 then 7.
            val idsList = ArrayList(LinkedHashSet(selectedIds))
            val datas = adapter?.data ?: result
            for (bean in datas) {
                // A null entity id is compared as 0L, so it matches only when 0 was selected.
                if (idsList.contains(bean.id ?: 0L)) {
                    result.add(bean)
                }
            }
        } catch (e: Exception) {
            // On an exception, the entities collected so far are returned.
            AppLogger.logErrorTagged(tag, e.message)
        }
        return result
    }
}
