/*
 * Shows two pages in a ViewPager, comment messages first and liked messages second, with two text
 * tabs that switch pages on click and get a highlight background for the selected page. onCreate
 * sets the title, builds both fragments and hands the shared input dialog view to the comment
 * fragment before it wires the listeners. The routed msgType decides whether the liked page is
 * shown shortly after start.
 */
package com.garvolio.moments.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.R
import com.garvolio.moments.fragment.MuaCommentMsgListFragment
import com.garvolio.moments.fragment.MuaLikedMsgListFragment
import com.garvolio.moments.view.MuaCommentInputDialogView
import kotlin.jvm.JvmField
import com.garvolio.basis.R as BasicR
import com.garvolio.resource.R as ResourceR

@Deprecated("已棄用")
@Route(path = "/MuaMoments/MuaMomentsMsgActivity")
class MuaMomentsMsgActivity : MuaBasisActivity() {

    @Autowired(name = "key_moments_msg_type")
    @JvmField
    var msgType: Int? = -1

    /**
     * Kept so the input dialog and activity results can reach the comment fragment; cleared in
     * onDestroy.
     */
    var commentFragment: MuaCommentMsgListFragment? = null
    private val commentView by lazy {
        findViewById<TextView>(R.id.tv_comment)
    }
    private val likedView by lazy {
        findViewById<TextView>(R.id.tv_liked_me)
    }
    /**
     * The position in this array matches the ViewPager page index that updateTabStyles compares
     * against.
     */
    private val tabViews by lazy {
        arrayOf(commentView, likedView)
    }
    private val viewPager by lazy {
        findViewById<ViewPager>(R.id.vp_tab_pages)
    }
    private val inputDialog by lazy {
        findViewById<MuaCommentInputDialogView>(R.id.mcidv_input_dialog)
    }

    private fun initListener() {
        commentView?.setDebouncedClickListener {
            if (viewPager != null) {
                viewPager?.currentItem = 0
            }
        }

        likedView?.setDebouncedClickListener {
            if (viewPager != null) {
                viewPager?.currentItem = 1
            }
        }

        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })

        //延迟100ms，消息类型为1时切换到点赞页
        viewPager?.postDelayed({
            // Skips the switch if the activity began finishing during the 100 ms wait.
            if (!isFinishing && !isDestroyed) {
                if (msgType == 1) {
                    viewPager?.currentItem = 1
                }
            }
        },100)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_moments_msg
    }

    private fun initWidget() {

        findViewById<TextView>(BasicR.id.titleView).text = getString(ResourceR.string.title_moment_msg)
        // Must run before bindInputDialog, which reads the commentFragment created here.
        setupFragments()
        bindInputDialog()
    }

    private fun selectTab(position: Int) {

        viewPager?.currentItem = position
        updateTabStyles()
    }

    /**
     * Only the tab whose index equals the current page gets the drawable, and 0 clears the others;
     * for example, with page 1 current, commentView loses its background and likedView gets it.
     */
    private fun updateTabStyles() {
        val currentIndex = viewPager?.currentItem
        tabViews.forEachIndexed { index, textView ->
            val bg = if (currentIndex != index) {
                0
            } else {
                R.drawable.mua_bg_moments_msg_tab
            }
            textView?.setBackgroundResource(bg)
        }
    }

    /**
     * The list order fixes the tab indices: position 0 is comments and 1 is liked, matching
     * tabViews and the click handlers.
     */
    private fun setupFragments() {

        commentFragment = MuaCommentMsgListFragment()
        viewPager?.adapter = MuaBaseFragmentAdapter(
            supportFragmentManager, mutableListOf(
                commentFragment!!,
                MuaLikedMsgListFragment()
            )
        )
    }

    private fun bindInputDialog() {
        commentFragment?.commentInputView = inputDialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes each result on to the comment fragment as well.
        commentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Widgets come first, so the adapter with both pages exists before initListener schedules
        // the delayed switch to page 1.
        initWidget()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the input dialog view and drops the fragment reference held since
        // setupFragments.
        inputDialog?.destroy()
        commentFragment = null
    }
}
