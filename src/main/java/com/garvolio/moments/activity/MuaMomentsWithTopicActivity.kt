/*
 * Shows the moments list for one topic received through routing, along with its view count and a
 * collect toggle. onCreate writes the topic name and places a MuaMomentsListFragment set up for
 * that topic, then initListener registers for EventBus and collects the poster manager's progress
 * flow. ItemDetails events whose id matches the topic set the collected state and the view count.
 * The collect button sends the opposite state to MuaMomentsApi and flips the local flag only on
 * success; the publish button opens the editor unless an upload is still in progress.
 */
package com.garvolio.moments.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.NumberFormatUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.R
import com.garvolio.moments.fragment.MuaMomentsListFragment
import com.garvolio.moments.manager.MomentPosterManager
import com.garvolio.provider.config.TagScope
import com.garvolio.provider.router.MomentsRouter
import app.model2.ItemDetails
import kotlin.jvm.JvmField
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.garvolio.resource.R as ResourceR

@Route(path = "/MuaMoments/MuaMomentsWithTopicActivity")
class MuaMomentsWithTopicActivity : MuaBasisActivity() {

    @Autowired(name = "key_topic_list")
    @JvmField
    var topic: MuaTopicEntity? = null

    /**
     * Updated from MomentPosterManager.progressFlow and read by the publish click handler.
     */
    private var publishing = false
    
    private val tag = "MuaMomentsWithTopicActivity"

    /**
     * 收藏状态 true ==>已收藏 false==> 未收藏
     */
    var isCollected: Boolean = false

    private val topicView by lazy { findViewById<TextView>(R.id.tv_topic) }

    private val viewsCountView by lazy { findViewById<TextView>(R.id.tv_views_count) }
    private val collectStateView by lazy { findViewById<TextView>(R.id.tv_collect_state) }
    private val publishView by lazy { findViewById<TextView>(R.id.tv_publish_moments) }

    private fun initWidget() {

        // Without a topic, the title and list fragment are left unset, but listeners are still
        // wired in onCreate.
        val topic = this.topic ?: return

        topicView?.text = topic.labelName

        val fragment = MuaMomentsListFragment()
        val bundle = Bundle()
        // A missing id is sent to the fragment as 0.
        val topicId = topic.id ?: 0L
        bundle.putLong("topicId", topicId)
        bundle.putString("momentsOptionType", TagScope.TOPIC.text)
        bundle.putBoolean("momentsListHolderBottom", true)
        fragment.arguments = bundle

        // The fragment reads topicId, the topic scope text and the bottom-holder flag from these
        // arguments.
        replaceFragment(fragment, R.id.fl_moments_root)
    }

    private fun refreshCollectState() {
        collectStateView?.text =
            getString(if (isCollected) ResourceR.string.had_collect else ResourceR.string.collect)
        collectStateView?.visibility = View.VISIBLE
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_moments_with_topic
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun initListener() {
        // Paired with unregister in onDestroy; it is called once per onCreate, so registration
        // happens once per instance.
        EventBus.getDefault().register(this)
        lifecycleScope.launch {
            // Progress 0 to 99 counts as publishing; 100 or any value outside that range, such as
            // -1, clears the flag.
            MomentPosterManager.progressFlow.collect { progress ->
                publishing = progress in 0..99
            }
        }
        publishView?.setDebouncedClickListener {
            if (publishing) {
                ToastUtils.showResId(ResourceR.string.dynamic_publish_process)
                return@setDebouncedClickListener
            }
            MomentsRouter.openMomentsEditWithFlags(this)
        }
        collectStateView?.setDebouncedClickListener {
            toggleCollect()
        }
    }

    /**
     * Sends the negated current state; isCollected and the label change only when the callback
     * code is 1, and any other code shows the returned message.
     */
    private fun toggleCollect() {
        val topicId = topic?.id

        MuaMomentsApi.followLabelByType(this@MuaMomentsWithTopicActivity , topicId , !isCollected){ code, msg, _->
            when (code) {
                1 -> {
                    isCollected = !isCollected
                    refreshCollectState()
                }
                else -> {
                    ToastUtils.showToast(msg)
                }
            }
        }

    }

    /**
     * Events for other topics are ignored; goldCoin carries the collected flag and level carries
     * the view count, with null read as false and 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryMomentsByTopicEvent(event: ItemDetails) {
        val id = event.id
        if (id != topic?.id) {
            return
        }
        isCollected = event.goldCoin ?: false
        refreshCollectState()
        updateViewsCount(event.level ?: 0L)
    }

    private fun updateViewsCount(count: Long) {
        // The count is narrowed to Int, formatted to one decimal by NumberFormatUtil, and inserted
        // into the moments_views string.
        val formatted = NumberFormatUtil.formatCountOneDecimal(count.toInt())
        viewsCountView?.text = getString(ResourceR.string.moments_views, formatted)
    }
}
