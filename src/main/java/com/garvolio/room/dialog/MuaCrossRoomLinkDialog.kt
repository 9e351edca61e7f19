package com.garvolio.room.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.crossroom.bean.MuaCrossRoomMicApplyMsg
import com.garvolio.crossroom.bean.MuaCrossRoomMicStatusChangeMsg
import com.garvolio.crossroom.bean.MuaRoomPopUpMsg
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.setGone
import com.garvolio.room.R
import com.garvolio.room.fragment.MuaCrossLinkingRoomFragment
import com.garvolio.room.fragment.MuaCrossReceiveInviteFragment
import com.garvolio.roomboard.RoomApi
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import crossevent.CrossLinkingRoomEvent
import app.model2.CrossNotReadEvent
import app.model2.CrossStageEvent
import roomevent.CrossRoomMicStatusChangeEvent
import linkevents.CrossRoomLinkCanceledEvent
import roomevent.RoomPopUpEvent

class MuaCrossRoomLinkDialog : MuaBaseDialogFragment() {
    private val TAG = "MuaCrossRoomLinkDialog"
    private val tabLayout by lazy { rootView.findViewById<TabLayout>(R.id.tabLayout) }
    private val viewPager by lazy { rootView.findViewById<ViewPager2>(R.id.viewPager) }
    private val closeView by lazy { rootView.findViewById<ImageView>(R.id.ivClose) }
    private val switchView by lazy { rootView.findViewById<ImageView>(R.id.iv_cross_link_switch) }
    private var selectedTabPosition = 0
    private var crossRoomOpenState = 0
    private var linkingRoomText: String? = null

    private var titles: List<String> = emptyList()
    private var badgeCounts: List<Int> = emptyList()
    private var fragments: List<Fragment> = emptyList()
    private var tabViews: List<View> = emptyList()

    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun getLayoutId(): Int = R.layout.mua_dialog_cross_room_link

    override fun setupWindow(window: Window?) {
        if (window == null) return
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)

        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = ScreenUtils.getScreenHeightPixels() - ScreenUtils.dpToPx(220)
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        observeCommandMessages()
        closeView.setDebouncedClickListener {
            dismiss2()
        }
        RoomEventConfig.isCrossRoomLinkDialogShown = true
        switchView.setDebouncedClickListener(2000L) {
            when (crossRoomOpenState) {
                1 -> {
                    showConfirmDialog(StringUtils.getStringRes(com.garvolio.resource.R.string.cross_linking_close_desc))
                }

                0 -> {
                    if (!linkingRoomText.isNullOrEmpty()) {
                        val text = String.format(
                            StringUtils.getStringRes(com.garvolio.resource.R.string.cross_linking_open_desc),
                            linkingRoomText.orEmpty()
                        )
                        showConfirmDialog(text)
                    } else {
                        requestToggleOpenState()
                    }
                }

                else -> {
                    requestToggleOpenState()
                }
            }
        }
        initTabs()
    }

    private fun initTabs() {
        switchView.setImageResource(
            if (crossRoomOpenState == 1) R.drawable.mua_icon_cross_room_open
            else R.drawable.mua_icon_cross_room_close
        )
        if (crossRoomOpenState == 0) {
            val titles = listOf(
                getString(com.garvolio.resource.R.string.cross_linking_room_title),
                getString(com.garvolio.resource.R.string.cross_receive_invite_title)
            )
            val fragments = listOf(
                MuaCrossLinkingRoomFragment().apply {
                    arguments = Bundle().apply {
                        putInt("crossRoomLinkType", 0)
                    }
                },
                MuaCrossReceiveInviteFragment().apply {
                    arguments = Bundle().apply {
                        putInt("crossRoomLinkType", 1)
                    }
                }
            )
            setTabData(titles, fragments, listOf(0, 0))
        } else {
            val titles = listOf(
                getString(com.garvolio.resource.R.string.cross_link_list_title),
                getString(com.garvolio.resource.R.string.cross_to_invite_title),
                getString(com.garvolio.resource.R.string.cross_receive_apply_title)
            )
            val fragments = listOf(
                MuaCrossLinkingRoomFragment().apply {
                    arguments = Bundle().apply {
                        putInt("crossRoomLinkType", 1)
                    }
                },
                MuaCrossReceiveInviteFragment().apply {
                    arguments = Bundle().apply {
                        putInt("crossRoomLinkType", 2)
                    }
                },
                MuaCrossReceiveInviteFragment().apply {
                    arguments = Bundle().apply {
                        putInt("crossRoomLinkType", 1)
                    }
                }
            )
            setTabData(titles, fragments, listOf(0, 0, 0))
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCrossRoomLinkingEvent(event: CrossLinkingRoomEvent) {
        linkingRoomText = event.linkingRoomText
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInitUnreadEvent(event: CrossNotReadEvent) {
        val applyUnread = event.applyNotReadNum
        val inviteUnread = event.inviteNotReadNum
        AppLogger.logInfo(TAG, "onInitUnreadEvent: applyUnread=$applyUnread, inviteUnread=$inviteUnread")
        updateUnreadBadge(2, applyUnread)
        updateUnreadBadge(1, inviteUnread)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCrossOpenStateChangeEvent(event: CrossStageEvent) {
        AppLogger.logInfo(TAG, "onCrossOpenStateChangeEvent: ${event.crossRoomMicSwitch}")
        dismiss2()
    }

    private fun requestToggleOpenState() {
        toggleOpenState()
        val roomId = RoomEventConfig.currentRoomId
        val json = JSON.toJSONString(
            mapOf(
                "crossMic" to if (crossRoomOpenState == 1) 1L else 0L,
                "roomId" to roomId,
            )
        )
        RoomApi.updateRoomConfig(this, json) { status, message, data ->
            if (status == 1) {
                AppLogger.logInfo(
                    TAG,
                    "update cross room link status success: $crossRoomOpenState",
                )
                if (isAdded && !isRemoving) {
                    dismiss2()
                }
            } else {
                ToastUtils.showToast(message)
                if (isAdded && !isRemoving) {
                    // revert the switch to its state before the request
                    toggleOpenState()
                }
                AppLogger.logErrorTagged(TAG, "update cross room link status failed: $message")
            }
        }
    }

    private fun toggleOpenState() {
        if (crossRoomOpenState == 1) {
            crossRoomOpenState = 0
            switchView.setImageResource(R.drawable.mua_icon_cross_room_close)
            AppLogger.logInfo(TAG, "close cross room link roomId: ${RoomEventConfig.currentRoomId}")
        } else {
            AppLogger.logInfo(TAG, "open cross room link roomId: ${RoomEventConfig.currentRoomId}")
            crossRoomOpenState = 1
            switchView.setImageResource(R.drawable.mua_icon_cross_room_open)
        }
    }

    fun setCrossRoomOpenState(state: Int) {
        AppLogger.logInfo(TAG, "setCrossRoomOpenState: $state")
        crossRoomOpenState = state
    }


    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        RoomEventConfig.isCrossRoomLinkDialogShown = false
        super.onDestroy()
    }

    /**
     * 监听socket消息
     */
    private fun observeCommandMessages() {
        lifecycleScope.launch {
            IMUtil.commandFlow.collect { msg ->
                val content = msg.content ?: return@collect
                val socketType = msg.type
                when (socketType) {

                    "onCrossRoomMicStatusChangeMsg" -> {
                        AppLogger.logInfo(TAG, "onCrossRoomMicStatusChangeMsg: $content")
                        runCatching {
                            val crossRoomMicStatusChangeMsg =
                                content.getObject("crossRoomMicStatusChangeMsg", MuaCrossRoomMicStatusChangeMsg::class.java)
                            EventBus.getDefault().post(CrossRoomMicStatusChangeEvent().apply {
                                this.msg = crossRoomMicStatusChangeMsg
                            })
                            // 5 and 6 end a link (two-room, multi-room): the lists reload
                            if (crossRoomMicStatusChangeMsg.opType == 5 || crossRoomMicStatusChangeMsg.opType == 6) {
                                EventBus.getDefault().post(CrossRoomLinkCanceledEvent())
                            }
                        }.onFailure { throwable: Throwable ->
                            AppLogger.logErrorTagged(TAG, "onCrossRoomMicStatusChangeMsg parse error: ${throwable.message}")
                        }
                    }

                    "onCrossRoomMicApplyMsg" -> {
                        AppLogger.logInfo(TAG, "onCrossRoomMicApplyMsg: $content")
                        runCatching {
                            val apply = content.getObject("crossRoomMicApplyMsg", MuaCrossRoomMicApplyMsg::class.java)
                            if (apply.status in 1..2) {
                                updateUnreadBadge(apply.status, apply.notReadNum)
                            }
                        }.onFailure { throwable: Throwable ->
                            AppLogger.logErrorTagged(TAG, "onCrossRoomMicApplyMsg parse error: ${throwable.message}")
                        }
                    }

                    "onRoomPopUpMsg" -> {
                        runCatching {
                            val popUpMsg = content.getObject("roomPopUpMsg", MuaRoomPopUpMsg::class.java)
                            if (popUpMsg.scene == 1) {
                                EventBus.getDefault().post(RoomPopUpEvent())
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupViewPager() {
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }
    }


    private fun setTabData(newTitles: List<String>, newFragments: List<Fragment>, newBadgeCounts: List<Int>) {
        titles = newTitles
        badgeCounts = newBadgeCounts
        fragments = newFragments
        setupViewPager()
        setupTabLayout()
    }

    private fun setupTabLayout() {
        tabViews = titles.mapIndexed { index, title ->
            createTabView(
                text = title,
                badge = badgeCounts.getOrElse(index) { 0 },
                isSelected = index == 0
            )
        }

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        tabLayout.post {
            attachTabCustomViews()
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabSelection(tab, true)
                selectedTabPosition = tab.position
                AppLogger.logInfo(TAG, "onTabSelected: $selectedTabPosition")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabSelection(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // configuration done after TabLayout view creation
    }

    private fun attachTabCustomViews() {
        val updatedViews = mutableListOf<View>()
        titles.forEachIndexed { index, title ->
            val isSelected = tabLayout.selectedTabPosition == index
            val customView = createTabView(
                text = title,
                badge = badgeCounts.getOrElse(index) { 0 },
                isSelected = isSelected
            )
            tabLayout.getTabAt(index)?.customView = customView
            updatedViews.add(customView)
        }
        tabViews = updatedViews
    }

    private fun createTabView(text: String, badge: Int, isSelected: Boolean): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.mua_view_tab_custom, null)
        val textView = view.findViewById<TextView>(R.id.tabTitle)
        val badgeView = view.findViewById<TextView>(R.id.tabBadge)
        textView.text = text
        textView.isSelected = isSelected
        textView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        if (badge > 0) {
            badgeView.text = badge.toString()
            badgeView.visibility = View.VISIBLE
        } else {
            badgeView.visibility = View.GONE
        }
        return view
    }

    private fun updateTabSelection(tab: TabLayout.Tab, isSelected: Boolean) {
        val customView = tab.customView ?: return
        val textView = customView.findViewById<TextView>(R.id.tabTitle)
        textView.isSelected = isSelected
        if (isSelected) {
            val badgeView = customView.findViewById<TextView>(R.id.tabBadge)
            badgeView.setGone()
        }
        textView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
    }

    private fun updateUnreadBadge(noticeType: Int, unreadCount: Int) {
        if (crossRoomOpenState == 1) {
            if (noticeType == 1) {
                if (selectedTabPosition != 2) {
                    updateTabBadge(2, getString(com.garvolio.resource.R.string.cross_receive_apply_title), unreadCount)
                }
                refreshFragment(2)
            } else if (noticeType == 2) {
                if (selectedTabPosition != 1) {
                    updateTabBadge(1, getString(com.garvolio.resource.R.string.cross_to_invite_title), unreadCount)
                }
                refreshFragment(1)
            }
        } else {
            if (noticeType == 1) {
                if (selectedTabPosition != 1) {
                    updateTabBadge(1, getString(com.garvolio.resource.R.string.cross_receive_invite_title), unreadCount)
                }
                refreshFragment(1)
            }
        }
    }

    private fun updateTabBadge(position: Int, tabName: String, unreadCount: Int = 0) {
        tabLayout.getTabAt(position)?.let { tab ->
            val badgeView = tab.view.findViewById<TextView>(R.id.tabBadge)
            if (unreadCount > 0) {
                badgeView.text = unreadCount.toString()
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }
        }
    }

    private fun refreshFragment(position: Int) {
        runCatching {
            (fragments[position] as? MuaCrossReceiveInviteFragment)?.refreshByNewNotice()
        }
    }

    private fun showConfirmDialog(desc: String) {
        val dialog = CancelConfirmDialog(requireActivity())
        dialog.setTitle(desc)
        dialog.setConfirmText(StringUtils.getStringRes(com.garvolio.resource.R.string.dialog_confirm))
        dialog.setCancelText(StringUtils.getStringRes(com.garvolio.resource.R.string.dialog_cancel))
        dialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onConfirm() {
                requestToggleOpenState()
            }

            override fun onCancel() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
