/*
 * A bottom sheet that lists users who replied with each emoji. A horizontal label row and a
 * ViewPager each get one item per entry in userVos, in the same order. Tapping a label moves the
 * pager, and changing the page scrolls and selects the matching label. setUserVos and
 * setBroadcastId must be called before onActivityCreated; with null or empty data, the labels and
 * pages stay empty.
 */
package com.garvolio.radio.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import callback.OnItemClickListener
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.R
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.radio.adapter.EmojiAdapter
import com.garvolio.radio.entity.MuaBroadcastEmojiReplyUserVo
import com.garvolio.radio.fragment.MuaReplyUserListFragment
import com.garvolio.framework.utils.ScreenUtils

/**
 * 表情回复详情列表
 */
class MuaRadioReplyDetailDialog : MuaBaseDialogFragment() {

    /**
     * The order of this list fixes the index used by both the label adapter and the pager. Both
     * sync listeners rely on label i and page i coming from the same entry.
     */
    private var userVos: List<MuaBroadcastEmojiReplyUserVo>? = null

    private var broadcastId: Long = 0L

    override fun getLayoutId(): Int = com.garvolio.radio.R.layout.mua_dialog_reply_detail

    private val logTag = "MuaRadioReplyDetailDialog"

    /**
     * These lazy lookups call requireRootView, so they must only be read once the root view
     * exists. The first reads happen from onActivityCreated.
     */
    private val ivBack by lazy { requireRootView().findViewById<ImageView>(com.garvolio.radio.R.id.ivBack) }

    private val rvLabels by lazy { requireRootView().findViewById<RecyclerView>(com.garvolio.radio.R.id.rv_emoji_type_labels) }

    private var emojiTypeAdapter: EmojiAdapter? = null

    private val vpTabs by lazy { requireRootView().findViewById<ViewPager>(com.garvolio.radio.R.id.vp_tab_pages) }

    private var pagerAdapter: MuaBaseFragmentAdapter? = null

    /**
     * initViews must run before loadData. loadData passes the data to emojiTypeAdapter, which is
     * created in initViews; in the reverse order the adapter would still be null and the labels
     * would stay empty.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        loadData()
    }

    private fun loadData() {
        // An empty or missing list returns before the pager is built. The back button and the
        // empty label row still work.
        if (userVos.isNullOrEmpty()) return
        userVos?.let {
            emojiTypeAdapter?.setData(it)
        }
        initPagerTabs()
    }

    private fun initViews() {
        ivBack?.setOnClickListener {
            dismiss2()
        }
        emojiTypeAdapter = EmojiAdapter(context)
        emojiTypeAdapter?.setSelectionMode(true)
        // A label tap moves the pager to the same position. This depends on the labels and pages
        // sharing one index.
        emojiTypeAdapter?.setOnItemClickListener(object : OnItemClickListener<MuaBroadcastEmojiReplyUserVo> {
            override fun onItemClick(position: Int, item: MuaBroadcastEmojiReplyUserVo) {
                vpTabs?.currentItem = position
            }

        })
        rvLabels?.apply {
            adapter = emojiTypeAdapter
            layoutManager = LinearLayoutManager2(requireContext(), RecyclerView.HORIZONTAL, false)
            addItemDecoration(IntSpacingItemDecoration(
                    R.dimen.sw_4dp, 0, R.dimen.sw_4dp, R.dimen.sw_8dp))
        }
    }

    private fun initPagerTabs() {
        val fragments = ArrayList<Fragment>().apply {
            // One MuaReplyUserListFragment is created per entry. Its arguments are "common_id" set
            // to the entry's emojiId and "BROADCAST_ID" set to broadcastId, which is 0 if
            // setBroadcastId was never called.
            userVos?.forEach {
                add(MuaReplyUserListFragment().apply {
                    arguments = Bundle().apply {
                        putLong("common_id", it.emojiId)
                        putLong("BROADCAST_ID", broadcastId)
                    }
                })
            }
        }
        pagerAdapter = MuaBaseFragmentAdapter(childFragmentManager, fragments)
        vpTabs?.apply {
            adapter = pagerAdapter
            // The page listener syncs in the other direction: after a swipe it scrolls the label
            // row to that position and marks it as selected.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    rvLabels?.scrollToPosition(position)
                    emojiTypeAdapter?.setSelectedPosition(position)
                }
            })
        }
    }

    fun setUserVos(muaBroadcastEmojiReplyUserVos: List<MuaBroadcastEmojiReplyUserVo>) {
        this.userVos = muaBroadcastEmojiReplyUserVos
    }

    fun setBroadcastId(broadcastId: Long) {
        this.broadcastId = broadcastId
    }

    /**
     * The sheet fills the screen width, sits at the bottom, is dpToPx(380) tall, and uses the
     * bottom-to-top animation.
     */
    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(R.style.BottomToTopAnim)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = ScreenUtils.dpToPx(380)
                gravity = Gravity.BOTTOM
            }
        }
    }
}
