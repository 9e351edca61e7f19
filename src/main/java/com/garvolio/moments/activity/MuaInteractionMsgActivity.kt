/*
 * Hosts the interaction-message screen: five tab labels sit over a ViewPager whose five pages are
 * MuaInteractionMsgListFragment instances, each given its NotificationTab type through arguments.
 * Tab clicks move the pager, and page changes flow back through selectPage to highlight the
 * matching tab, so the tabs array order must match the adapter positions. The shared comment input
 * view goes to the all and comment pages and is destroyed with the activity. Activity results
 * reach only the comment page, and msgType decides after a short delay whether the pager jumps to
 * the new-attention page.
 */
package com.garvolio.moments.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.NavigationBarUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.R
import com.garvolio.moments.fragment.MuaInteractionMsgListFragment
import com.garvolio.moments.view.MuaCommentInputDialogView
import com.garvolio.provider.config.NotificationTab

@Route(path = "/MuaMoments/MuaInteractionMsgActivity")
class MuaInteractionMsgActivity : MuaBasisActivity() {

    private val allTab by lazy { findViewById<TextView>(R.id.tv_all) }
    private val newAttentionTab by lazy { findViewById<TextView>(R.id.tv_new_attention) }
    private val commentTab by lazy { findViewById<TextView>(R.id.tv_comment) }
    private val likedTab by lazy { findViewById<TextView>(R.id.tv_liked_me) }
    private val radioReplyTab by lazy { findViewById<TextView>(R.id.tv_radio_reply) }
    /**
     * Index i is the pager position each tab selects: all 0, new attention 1, comment 2, liked 3,
     * radio reply 4; selectPage relies on this order.
     */
    private val tabs by lazy { arrayOf(allTab, newAttentionTab, commentTab, likedTab, radioReplyTab) }
    private val pagerView by lazy { findViewById<ViewPager>(R.id.vp_tab_pages) }
    private val inputDialog by lazy { findViewById<MuaCommentInputDialogView>(R.id.mcidv_input_dialog) }

    var pagerAdapter: MuaBaseFragmentAdapter2? = null

    /**
     * JvmField exposes a plain field so the injector can assign it; -1 is the default when no
     * extra is supplied, and only the value 1 changes the start page.
     */
    @JvmField
    @Autowired(name = "key_moments_msg_type")
    var  msgType: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        inputDialog?.destroy()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_interaction_msg
    }

    private fun initWidget() {
        findViewById<TextView>(com.garvolio.basis.R.id.titleView).text = getString(com.garvolio.resource.R.string.interaction_message)
        setupViewPager()
    }

    private fun initListener() {
        allTab?.setDebouncedClickListener {
            pagerView?.currentItem = 0
        }
        newAttentionTab?.setDebouncedClickListener {
            pagerView?.currentItem = 1
        }
        commentTab?.setDebouncedClickListener {
            pagerView?.currentItem = 2
        }
        likedTab?.setDebouncedClickListener {
            pagerView?.currentItem = 3
        }
        radioReplyTab?.setDebouncedClickListener {
            pagerView?.currentItem = 4
        }
        pagerView?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectPage(position)
            }
        })
        //处理初始的选中
        pagerView?.postDelayed(
            {
                // The check runs 100 ms after onCreate returns and skips the jump if the activity
                // is already finishing or destroyed; any msgType other than 1, e.g. -1 or 2,
                // leaves the pager where it is.
                if (!this.isFinishing && !this.isDestroyed
                    && msgType != null && msgType == 1
                ) {
                    pagerView?.currentItem = 1
                }
            },
            100
        )
        NavigationBarUtil.listenForNavBarInsets(this)
    }

    private fun selectPage(index: Int) {
        this.pagerView?.currentItem = index
        // Reads the position back from the pager and clears the background (resource 0) on every
        // tab except the one at that index, e.g. position 3 highlights only the liked tab.
        val current = this.pagerView?.currentItem
        tabs.forEachIndexed { i, tab ->
            tab?.setBackgroundResource(if (current == i) R.drawable.mua_bg_moments_msg_tab else 0)
        }
    }

    @Suppress("DEPRECATION")
    private fun setupViewPager() {
        pagerAdapter =
            object : MuaBaseFragmentAdapter2(supportFragmentManager) {
                // Must equal the number of tabs; getItem's else branch serves position 4.
                override fun getCount(): Int = 5

                override fun getItem(position: Int): Fragment {
                    return when (position) {
                        0 -> {
                            val fragment = createFragment(NotificationTab.ALL.type)
                            // Only the all and comment pages get the shared input view; positions
                            // 1, 3 and 4 are created without it.
                            fragment.commentInputView = inputDialog
                            fragment
                        }
                        1 -> createFragment(NotificationTab.NEW_ATTENTION.type)
                        2 -> {
                            val fragment = createFragment(NotificationTab.COMMENT.type)
                            fragment.commentInputView = inputDialog
                            fragment
                        }
                        3 -> createFragment(NotificationTab.LIKED.type)
                        else -> createFragment(NotificationTab.RADIO_REPLY.type)
                    }
                }
            }
        pagerView?.adapter = pagerAdapter

        // On a low-memory heap the limit is requested as 0; otherwise one neighbouring page on
        // each side is kept.
        pagerView?.offscreenPageLimit =
            if (DeviceUtil.isHeapLowMemory()) 0 else 1
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment at position 2, the comment page, receives the result; the safe call
        // skips it when getFragment returns null.
        pagerAdapter?.getFragment(2)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Passes the NotificationTab type in the arguments under "interactionMsgType", so a recreated
     * fragment still has it.
     */
    private fun createFragment(interactionMsgType: Int) : MuaInteractionMsgListFragment {
        val fragment = MuaInteractionMsgListFragment()
        val args = Bundle()
        args.putInt("interactionMsgType", interactionMsgType)
        fragment.arguments = args

        return fragment
    }
}
