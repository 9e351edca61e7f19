/*
 * Hosts the moments screen as a two-page pager: page 0 is a list fragment scoped to followed users
 * and page 1 a tabbed discovery fragment, plus an indicator, a publish button, a follow red dot
 * and a new-user-task entrance icon. initView wires the indicator, the adapter, the listeners and
 * the entrance in that order. initData registers with EventBus and onDestroy unregisters. Bus
 * events and page changes drive the red dot, refresh requests and reload posts to the child pages.
 * A publish-progress flow sets isDynamicProcess to block new posts, and new-user-task fetches
 * either open a dialog or only reveal the entrance icon.
 */
package com.garvolio.moments.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.momentDiscoveryView
import com.garvolio.embeddingpoints.util.momentFollowView
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.R
import com.garvolio.moments.dialog.MuaNewUserTaskDialog
import com.garvolio.moments.entity.MuaMomentsMsgEntity
import com.garvolio.moments.manager.MomentPosterManager
import com.garvolio.provider.config.TagScope
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.usercenter.model.MuaNewUserTaskBean
import com.garvolio.views.view.MuaViewPagerIndicator2
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.ReloadAttentionMomentsEvent
import app.model2.EventPayload
import app.model2.FlagHolder
import event.MuaNewUserGuideEvent
import events.MuaUpdateDialogStateEvent
import event.ReloadMomentsNewestTopicEvent
import app.model2.SwitchState
import app.model2.ToggleState
import radio.RadioTabState
import tracking.EmbeddingPageIds

class MuaMomentsFragment() : MuaBaseFragment() {

    /**
     * Written only by the progress collector in initListener; while true, the publish button shows
     * a toast instead of opening the editor.
     */
    var isDynamicProcess = false
    private val TAG = "MuaMomentsFragment"

    //发布
    private val mPublishTV by lazy { mRootView?.findViewById<TextView>(R.id.tv_publish) }
    /**
     * These lookups are lazy and go through mRootView, so each resolves on first access; if
     * mRootView is null at that moment, the null result stays cached for that property.
     */
    private val mTabIndicator2 by lazy { mRootView?.findViewById<MuaViewPagerIndicator2>(R.id.mvpi2_tab) }
    private val mTabPagesVP by lazy { mRootView?.findViewById<ViewPager>(R.id.vp_tab_pages) }
    private val mAttentionRedPointV by lazy { mRootView?.findViewById<View>(R.id.v_new_attention_red_point) }
    private val mIvNewUserTaskEntrance by lazy { mRootView?.findViewById<ImageView>(R.id.iv_new_user_task_entrance) }

    /**
     * Holds the dialog while it is open; its destroy callback clears it, and onMuaNewUserTaskEvent
     * refetches only while it is null.
     */
    private var mMuaNewUserTaskDialog: MuaNewUserTaskDialog? = null
    /**
     * Last fetched task bean whose task and prize lists were both non-null, read by
     * showNewUserTaskDialog.
     */
    private var mMuaNewUserTaskBean: MuaNewUserTaskBean? = null
    private var mTabPagesAdapter: MuaBaseFragmentAdapter2? = null
    /**
     * Set from the type of each decoded payload in onMuaMomentMsgEvent, falling back to -1 when
     * the type is null.
     */
    private var newMsgType: Int? = -1
    private var mContext:Context? = null
    /**
     * Stores a context and presets mRootView so the lazy view lookups resolve against the given
     * group.
     */
    constructor(context: Context?,rootView: ViewGroup?) : this() {
        mContext = context
        mRootView = rootView
    }

    /**
     * Requests the message status with this fragment as owner; the callback only logs. It runs
     * from initData and again on every onResume.
     */
    private fun getMomentsMsgStatus() {
        MuaMomentsApi.getMessageStatus(this)
            { code, msg, retModel ->
                AppLogger.logInfo(TAG, "retModel" + retModel + "-code=" + code)
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_moments
    }

    /**
     * Registration here pairs with unregister in onDestroy; a sticky update-state event already
     * posted is delivered right away.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        getMomentsMsgStatus()
    }

    /**
     * Code 1 with non-null taskList and prizeList stores the bean and then either shows the
     * dialog, when RadioTabState asks for it or the user tapped, or only reveals the icon. Any
     * other code hides the icon, and code 1 with a missing list changes nothing.
     */
    private fun getMuaNewUserTask(fromEntranceTap: Boolean) {
        MuaMomentsApi.getNewUserTaskGuide(this)
        { code, msg, retModel ->
            AppLogger.logInfo(TAG, "retModel" + retModel + "-code=" + code)
            when (code) {
                1 -> {
                    if (null != retModel && null != retModel.taskList && null != retModel.prizeList) {
                        mMuaNewUserTaskBean = retModel
                        if (RadioTabState.shouldShowDialog() || fromEntranceTap) {
                            showNewUserTaskDialog()
                            // Cleared even when showNewUserTaskDialog returned early, so later
                            // event-driven fetches only reveal the icon.
                            RadioTabState.setShouldShowDialog(false)
                        } else {
                            mIvNewUserTaskEntrance?.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                    mIvNewUserTaskEntrance?.visibility = View.GONE
                }
            }
        }
    }

    private fun initListener() {
        mPublishTV?.setDebouncedClickListener {
            // Example: progress 42 makes this true and the tap only toasts; progress 100 or -1
            // lets the editor open.
            if (isDynamicProcess) {
                ToastUtils.showResId(com.garvolio.resource.R.string.dynamic_publish_process)
                return@setDebouncedClickListener
            }
            MomentsRouter.openMomentsEditWithFlags(activity)
        }

        mTabPagesVP?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each page change reports a view for the new page, asks the follow page to reload
                // when on page 0, and asks for a newest-topic reload on page 1.
                reportAppMetrica()
                updateAttentionMomentsViewData()
                if (position == 1) {
                    updateNewestTopicViewData()
                }
            }
        })

        // Collection runs in the fragment's lifecycleScope, so it is cancelled when the fragment
        // is destroyed, not when its view is.
        lifecycleScope.launch {
            MomentPosterManager.progressFlow.collect {
                // 发布进度在 0~99 之间时视为正在发布
                isDynamicProcess = it >= 0 && it < 100
            }
        }
    }

    private fun initTabPagesView() {
        // The count is fixed at two; getItem builds page 0 as a list fragment with
        // momentsOptionType from TagScope.ATTENTION_USER, and every other position as the tabs
        // fragment.
        mTabPagesAdapter = object : MuaBaseFragmentAdapter2(childFragmentManager) {
            override fun getCount(): Int {
                return 2
            }

            override fun getItem(position: Int): Fragment {
                return if (position == 0) {
                    MuaMomentsListFragment().apply {
                        val bundle = Bundle().apply {
                            putString("momentsOptionType", TagScope.ATTENTION_USER.text)
                        }
                        arguments = bundle
                    }
                } else {
                    MuaMomentsTabsFragment()
                }
            }
        }
        mTabPagesVP?.adapter = mTabPagesAdapter
        // ViewPager treats limits below 1 as its default of 1, so the neighbouring page is still
        // kept.
        mTabPagesVP?.offscreenPageLimit = 0
        // Opens on the discovery page; the page listener is added later in initListener, so this
        // initial move reaches neither the report nor the reloads.
        mTabPagesVP?.currentItem = 1
    }

    private fun initTabView() {
        // Titles follow pager positions: follow at 0, find at 1.
        mTabIndicator2?.setViewPager(mTabPagesVP)
        mTabIndicator2?.setTitles(
            arrayOf(
                getString(com.garvolio.resource.R.string.title_moment_follow),
                getString(com.garvolio.resource.R.string.title_moment_find)
            )
        )
    }

    override fun setShowed(isShowed: Boolean) {
        super.setShowed(isShowed)
        // The isAdded check skips the report and the reload while the fragment is detached.
        if (isShowed && isAdded) {
            reportAppMetrica()
            updateAttentionMomentsViewData()
        }
    }

    private fun reportAppMetrica() {
        // A null index, when the pager is not found, falls through to the follow report.
        val index = mTabPagesVP?.currentItem
        if (index != null && index == 1) {
            //发现
            EmbeddingPageIds.momentDiscoveryView()
        } else {
            //关注
            EmbeddingPageIds.momentFollowView()
        }
    }

    /**
     * The order matters: the adapter and start page are set before the page listener is attached.
     */
    override fun initView() {
        initTabView()
        initTabPagesView()
        initListener()
        setNewUserTaskEntrance()
    }

    private fun setNewUserTaskEntrance() {
        mIvNewUserTaskEntrance?.setDebouncedClickListener {
            // A tap passes fromEntranceTap true, so a successful fetch goes to
            // showNewUserTaskDialog even when RadioTabState would not ask for it.
            getMuaNewUserTask(true)
        }
    }

    private fun showNewUserTaskDialog() {
        // Needs both a fetched bean and an attached activity; otherwise nothing changes.
        val muaNewUserTaskBean = mMuaNewUserTaskBean ?: return
        activity ?: return
        // When the entrance is already shown, only the icon appears, even for a user tap with
        // fromEntranceTap set.
        if (RadioTabState.isEntranceShown()) {
            mIvNewUserTaskEntrance?.visibility = View.VISIBLE
            return
        } else {
            mIvNewUserTaskEntrance?.visibility = View.GONE
        }
        // Any previous dialog is dismissed before the reference is replaced.
        mMuaNewUserTaskDialog?.dismiss2()
        mMuaNewUserTaskDialog = MuaNewUserTaskDialog.show(
            requireActivity(),
            muaNewUserTaskBean
        )
        //---关闭后显示图标
        mMuaNewUserTaskDialog?.onDestroyCallback = {
            mIvNewUserTaskEntrance?.visibility = View.VISIBLE
            mMuaNewUserTaskDialog = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaNewUserTaskEvent(event: MuaNewUserGuideEvent?) {
        // Skips the refetch while a dialog is open.
        if (mMuaNewUserTaskDialog == null) {
            getMuaNewUserTask(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaMomentMsgEvent(event: EventPayload?) {
        AppLogger.logInfo(TAG, "event" + event)
        // A conversion failure is logged and handled like a missing payload: the method returns
        // and newMsgType keeps its value.
        var msgEntity: MuaMomentsMsgEntity? = null
        try {
            msgEntity = event?.extras?.toJavaObject(MuaMomentsMsgEntity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.logInfo(TAG, "msgEntity" + e.message)
        }
        if (msgEntity == null) return
        newMsgType = msgEntity.type ?: -1
    }


    override fun onResume() {
        super.onResume()
        getMomentsMsgStatus()
    }

    //双击首页的tab点击，刷新当前fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoubleClickMainTabEvent(event: SwitchState?) {
        AppLogger.logDebug(TAG, "onDoubleClickMainTabEvent")
        // Null or disabled switch events are ignored.
        if (event == null || !event.isEnabled) return
        if ((mTabPagesAdapter?.count ?: 0) > 0) {
            //刷新当前fragment
            mTabPagesVP?.currentItem?.let {
                // The adapter's fragment at the current index decides the action: the list page
                // finishes refreshing, the tabs page refreshes its current page, and any other
                // result does nothing.
                mTabPagesAdapter?.getFragment(it)?.let {
                    if (it is MuaMomentsListFragment) {
                        it.finishRefreshing()
                    } else if (it is MuaMomentsTabsFragment) {
                        it.refreshCurrentPage()
                    }
                }
            }
        }
    }

    //是否显示新关注小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentAttentionRedPointVisibleEvent(event: FlagHolder?) {
        // A null event or flag counts as false and hides the dot.
        val isVisible = event?.flag ?: false
        AppLogger.logInfo(TAG, "onMomentAttentionRedPointVisibleEvent-$isVisible")
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        mAttentionRedPointV?.visibility = visibility
    }

    //是否显示新关注小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentNewAttentionNotifyEvent(event: ToggleState?) {
        // Drives the same dot as the handler above, from a different event type; null also hides
        // it.
        val isVisible = event?.enabled ?: false
        AppLogger.logInfo(TAG, "onMomentNewAttentionNotifyEvent-$isVisible")
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        mAttentionRedPointV?.visibility = visibility
    }

    // Sticky: the update check ends on the first sign-in screen, before this page exists.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMuaUpdateDialogStateEvent(event: MuaUpdateDialogStateEvent?) {
        // A null event is ignored; otherwise the fetch runs with fromEntranceTap false, so
        // RadioTabState decides whether the dialog opens.
        if (event == null) return
        getMuaNewUserTask(false)
    }

    private fun updateAttentionMomentsViewData() {
        AppLogger.logDebug(TAG, "updateAttentionMomentsViewData count=" + (mTabPagesAdapter?.count ?: 0))
        // Posts the reload only while page 0 is current and the adapter has at least one page.
        if (mTabPagesVP?.currentItem == 0) {
            if ((mTabPagesAdapter?.count ?: 0) > 0) {
                EventBus.getDefault().post(ReloadAttentionMomentsEvent())
            }
        }
    }

    private fun updateNewestTopicViewData() {
        AppLogger.logDebug(TAG, "updateNewestTopicViewData count=" + (mTabPagesAdapter?.count ?: 0))
        if (mTabPagesVP?.currentItem == 1) {
            // A count above 1 ensures page 1 exists before asking it to reload.
            if ((mTabPagesAdapter?.count ?: 0) > 1) {
                EventBus.getDefault().post(ReloadMomentsNewestTopicEvent())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the registration made in initData, so no subscriber here runs after destruction.
        EventBus.getDefault().unregister(this)
    }
}
