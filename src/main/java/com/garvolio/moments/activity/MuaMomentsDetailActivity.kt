/*
 * Runs a two-page moment detail screen. Page 0 shows the moment as a picture-text or video
 * fragment, chosen by the routed media type. Page 1 shows a user-info fragment from the home
 * provider. EventBus events lock or unlock paging, jump to the user page, and rebuild or reload
 * page 0 after an edit. Touches go first to the current detail fragment's interception check, then
 * to a long-press handler. Back presses unwind page-0 UI state before leaving. Teardown runs once
 * through destroy, from onStop when finishing or from onDestroy.
 */
package com.garvolio.moments.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.basis.handler.LongTouchHandler
import com.garvolio.embeddingpoints.util.momentDetailView
import com.garvolio.framework.utils.AppLogger
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.moments.fragment.MuaBaseDetailFragment
import com.garvolio.moments.fragment.MuaMomentsPicTextDetailFragment
import com.garvolio.moments.fragment.MuaMomentsVideoDetailFragment
import com.garvolio.provider.config.MediaType
import com.garvolio.views.view.MuaLockableViewPager
import transformer.ScalePageTransformer
import event.BackToFirstPageEvent
import event.MomentsInputEvent
import event.MomentsMoveToUserPageEvent
import event.MomentPublishEvent
import app.model2.MomentsStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import RelationProviders.AdProviderHolder
import tracking.EmbeddingPageIds
import ui.Destroyable

@Route(path = "/MuaMoments/MuaMomentsDetailActivity")
class MuaMomentsDetailActivity : MuaBasisActivity(), Destroyable {

    private val tag = "MuaMomentsDetailActivity"

    /**
     * Replaced by each initPager call; every getFragment lookup in this class goes through
     * whichever adapter is current.
     */
    var adapter: MuaBaseFragmentAdapter2? = null
    var touchHandler: LongTouchHandler? = null

    /**
     * destroy can run from both onStop and onDestroy, so this flag keeps the teardown to a single
     * run and makes handlers ignore late events.
     */
    var destroyed = false
    /**
     * Last selected page, kept so onPageSelected can tell which way the pager moved.
     */
    var currentPage = 0

    /**
     * Injected by ARouter under this key; passed to page 0 arguments as 0 when null, and handed to
     * createUserInfoFragment as is.
     */
    @JvmField
    @Autowired(name = "key_userId")
    var userId: Long? = 0L

    /**
     * Compared with MomentPublishEvent.id to decide whether an edit concerns the moment on screen.
     */
    @JvmField
    @Autowired(name = "key_moments_id")
    var momentsId: Long? = 0L

    /**
     * pic or video
     */
    @JvmField
    @Autowired(name = "key_moments_media_type")
    var mediaType: String? = MediaType.IMAGE.text

    /**
     * Latest states of the bottom behavior and input view are cached so that each handler can
     * combine both when it recomputes the scroll lock.
     */
    var bottomBehavior: MomentsStateEvent? = null
    var inputEvent: MomentsInputEvent? = null

    /**
     * The view lookup is deferred to first access and then cached.
     */
    private val viewPagerLazy = lazy { findViewById<MuaLockableViewPager>(R.id.vp_root) }

    val viewPager: MuaLockableViewPager?
        get() = viewPagerLazy.value

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.mua_activity_moments_detail

    private fun initWidget() {
        initPager()
    }

    private fun initListener() {

        EventBus.getDefault().register(this)

        // A long press is forwarded only to a current page that is a MuaBaseDetailFragment, and
        // only when that fragment's shouldHandleTouchOutside returns false.
        touchHandler = LongTouchHandler().apply {
            listener = object : LongTouchHandler.TouchListener() {
                override fun onLongPress(ev: MotionEvent?) {
                    if (ev == null) return
                    val vp = viewPager ?: return

                    val fragment = adapter?.getFragment(vp.currentItem)
                    if (fragment is MuaBaseDetailFragment) {
                        if (!fragment.shouldHandleTouchOutside(ev)) {
                            fragment.onMotionEvent(ev)
                        }
                    }
                }
            }
        }

        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Page 0's fragment is paused or resumed by hand on each switch; for example,
                // swiping from the detail page (currentPage 0) to position 1 calls onPause.
                if (position == 1 && currentPage == 0) {
                    adapter?.getFragment(0)?.onPause()
                } else if (position == 0 && currentPage == 1) {
                    adapter?.getFragment(0)?.onResume()
                }
                currentPage = position
            }
        })
    }

    private fun initData() {
        EmbeddingPageIds.momentDetailView()
    }

    override fun backClick(view: View?) {
        onBackPressed()
    }

    private fun initPager() {
        // The page count is fixed at 2, so page indices are only ever 0 or 1.
        adapter = object : MuaBaseFragmentAdapter2(supportFragmentManager) {
            override fun getCount(): Int {
                return 2
            }

            override fun getItem(position: Int): Fragment {

                if (position == 0) {

                    // Any mediaType other than the IMAGE text, including null, produces the video
                    // fragment.
                    val fragment = if (mediaType == MediaType.IMAGE.text) {
                        MuaMomentsPicTextDetailFragment()
                    } else {
                        MuaMomentsVideoDetailFragment()
                    }

                    val args = Bundle()
                    args.putLong("userId", userId ?: 0L)
                    args.putLong("momentsId", momentsId ?: 0L)
                    fragment.arguments = args

                    return fragment
                }

                // Page 1 requires both the home provider and the fragment it returns to be
                // non-null.
                return AdProviderHolder.getHomeProvider()?.createUserInfoFragment(this@MuaMomentsDetailActivity, userId)!!
            }
        }

        viewPager?.setPageTransformer(false, ScalePageTransformer())
        viewPager?.adapter = adapter
        // Paging starts unlocked; the event handlers below toggle it afterwards.
        viewPager?.scrollEnabled = true

    }

    override fun destroy() {
        // The guard keeps teardown to one run even when both onStop and onDestroy call this.
        if (destroyed) return
        destroyed = true
        touchHandler?.destroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentBottomBehaviorEvent(bottomBehavior: MomentsStateEvent?) {
        this.bottomBehavior = bottomBehavior
        // Paging is allowed only when none of the three flags is true, and a missing event counts
        // as false; for example, an expanded bottom sheet locks paging even with no input shown.
        val enableScroll = !(bottomBehavior?.isExpanded ?: false)
                && !(inputEvent?.isShow ?: false)
                && !(inputEvent?.isShow4Media ?: false)
        viewPager?.scrollEnabled = enableScroll
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentInputViewEvent(inputEvent: MomentsInputEvent?) {
        this.inputEvent = inputEvent

        // For video moments the bottom-sheet state is ignored, so only the input-view flags can
        // lock paging.
        if (mediaType != MediaType.VIDEO.text) {
            val enableScroll = !(bottomBehavior?.isExpanded ?: false)
                    && !(inputEvent?.isShow ?: false)
                    && !(inputEvent?.isShow4Media ?: false)
            viewPager?.scrollEnabled = enableScroll
        } else {
            val enableScroll = !(inputEvent?.isShow ?: false)
                    && !(inputEvent?.isShow4Media ?: false)
            viewPager?.scrollEnabled = enableScroll
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentMoveToUserInfoPageEvent(event: MomentsMoveToUserPageEvent?) {
        // Jumps to the user page only while the activity is live and the adapter actually has a
        // second page.
        if (!destroyed && (adapter?.count ?: 0) > 1) {
            viewPager?.currentItem = 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentsPublishSuccessEvent(event: MomentPublishEvent?) {

        if (destroyed) return

        // Only edits to the moment shown here matter, and only when the event is in edit state.
        if (event?.id == momentsId) {
            if (event?.isEditState == true) {
                AppLogger.logInfo(tag, "動態編輯更新成功=${momentsId}")
                val isVideo = MuaMomentsEntity.isValueOne(event.resourceType)
                val isImage = MuaMomentsEntity.isValueTwo(event.resourceType)
                var requestNewFragment = false
                // The fragment is rebuilt only when the resource type flipped; for example, an
                // image page whose edit now reports a video type gets a new fragment.
                if (isVideo && mediaType == MediaType.IMAGE.text) {
                    requestNewFragment = true
                } else if (isImage && mediaType == MediaType.VIDEO.text) {
                    requestNewFragment = true
                }

                if (requestNewFragment) {
                    mediaType = if (isVideo) {
                        MediaType.VIDEO.text
                    } else {
                        MediaType.IMAGE.text
                    }
                    // The new type is written back to the activity intent under the same key it
                    // was injected from.
                    intent.putExtra("key_moments_media_type", mediaType)
                    // Installs a new adapter, whose getItem picks the fragment class from the
                    // updated mediaType.
                    initPager()
                } else {
                    // When the media type is unchanged, the existing page-0 fragment reloads its
                    // data in place.
                    val fragment = adapter?.getFragment(0) as MuaBaseDetailFragment?
                    fragment?.reloadData()
                }

            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        viewPager?.let {
            val fragment = adapter?.getFragment(it.currentItem)
            // Returning true consumes the event before the pager and the long-press handler see
            // it.
            if (fragment is MuaBaseDetailFragment && fragment.shouldInterceptTouchEvent(ev)) {
                return true
            }
            touchHandler?.onLongPressTimeout(ev)
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {

        // After teardown, back skips all page-specific handling.
        if (destroyed) {
            super.onBackPressed()
            return
        }

        // On page 0, back is handled in this order: a missing or detached fragment means a normal
        // back; an open comment input is hidden; an expanded video app bar is collapsed; otherwise
        // the normal back runs.
        if (viewPager?.currentItem == 0) {
            try {
                val fragment = adapter?.getFragment(viewPager?.currentItem ?: 0)
                if (fragment == null || !fragment.isAdded) {
                    super.onBackPressed()
                    return
                }
                if (fragment is MuaBaseDetailFragment && fragment.commentInputDialog?.showing == true) {
                    fragment.commentInputDialog?.hide()
                    return
                }
                if (fragment is MuaMomentsVideoDetailFragment) {
                    if (fragment.isExpanded()) {
                        fragment.collapseAppBar()
                        return
                    }
                }
                super.onBackPressed()
            } catch (e: Exception) {
                AppLogger.logErrorTagged(tag, e.message)
                super.onBackPressed()
            }
        } else {
            // From the user page, back returns to the detail page and announces it, instead of
            // leaving the activity.
            viewPager?.currentItem = 0
            EventBus.getDefault().post(BackToFirstPageEvent())
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.logInfo(tag, "resultCode=$resultCode-requestCode=$requestCode-data=$data")

        // Only OK results that carry data are forwarded, and always to page 0, whatever page is
        // showing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val fragment = adapter?.getFragment(0)
            if (fragment is MuaBaseDetailFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pager and adapter are built before the listeners attach to the pager and the
        // EventBus registration starts delivering events.
        initWidget()
        initListener()
        initData()
    }

    override fun onStop() {
        super.onStop()
        // Tears down early when the activity is leaving, so events stop arriving before onDestroy;
        // the later destroy call then returns at once.
        if (isFinishing || isDestroyed) {
            destroy()
        }
    }

}
