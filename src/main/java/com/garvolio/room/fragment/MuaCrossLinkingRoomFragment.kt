/*
 * Drives a cross-room linking screen with two lists: candidate rooms that can be invited or
 * applied to, and rooms already linked or pending. Clicks on either list go to the view model
 * through coroutines, and on success the fragment moves the record between the two adapters itself
 * instead of reloading. Full loads come back through three LiveData streams, while EventBus events
 * on the main thread patch the linked list in place. crossRoomOpenState is read once from the
 * arguments and selects either the multi-room (1) or two-room (0) rules for limits, op types,
 * statuses and the title, and isLoadingList blocks edits while a load runs.
 */
package com.garvolio.room.fragment

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import crossevent.CrossLinkingRoomEvent
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.crossroom.bean.MuaCrossMic
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.framework.view.setGone
import com.garvolio.room.R
import com.garvolio.room.adpater.CrossLinkedRoomAdapter
import com.garvolio.room.adpater.CrossLinkingRoomAdapter
import com.garvolio.room.viewmodel.MuaCrossLinkingRoomViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.CrossMicEvent
import linkevents.CrossRoomLinkCanceledEvent
import roomevent.CrossRoomMicStatusChangeEvent

class MuaCrossLinkingRoomFragment : MuaBaseFragment() {

    private val TAG = MuaCrossLinkingRoomFragment::class.java.simpleName

    /**
     * Each view is looked up in mRootView on first access, so none of these may be touched before
     * the root view exists.
     */
    private val mRefreshLayout: SmartRefreshLayout by lazy {
        mRootView.findViewById(R.id.srl_cross_linking_room_list)
    }
    private val mRecyclerView: RecyclerView by lazy {
        mRootView.findViewById(R.id.rv_cross_linking_room_list)
    }
    private val mTvTitile: TextView by lazy {
        mRootView.findViewById(R.id.tvTitle)
    }
    private val mLinkingRecyclerView: RecyclerView by lazy {
        mRootView.findViewById(R.id.rv_cross_room_linked_list)
    }
    private val mLinkNumNoticeTv: TextView by lazy {
        mRootView.findViewById(R.id.tv_sub_title_right)
    }
    private lateinit var mViewModel: MuaCrossLinkingRoomViewModel
    /**
     * Adapter for the candidate list, while mLinkingAdapter holds linked and pending records; both
     * stay null until initRecyclerViews runs, hence the safe calls throughout.
     */
    private var mAdapter: CrossLinkingRoomAdapter? = null
    private var mLinkingAdapter: CrossLinkedRoomAdapter? = null

    /**
     * Read from the "crossRoomLinkType" argument and 0 when arguments are missing; 1 selects the
     * multi-room rules, 0 the two-room rules, and any other value makes canInviteMore return
     * false.
     */
    val crossRoomOpenState: Int by lazy {
        arguments?.getInt("crossRoomLinkType") ?: 0
    }

    override fun getLayoutId(): Int = R.layout.mua_fragment_cross_linking_room

    override fun initData() {
        // Uses mViewModel, which initView assigns, so this must run after initView or the lateinit
        // access throws.
        loadListData()
    }

    override fun initView() {
        mViewModel = ViewModelProvider(this).get(MuaCrossLinkingRoomViewModel::class.java)

        // The check keeps a second initView call from registering twice; onDestroyView undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initRecyclerViews()
        observeLiveData()
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setOnRefreshListener {
            AppLogger.logDebug(TAG, "Refreshing cross-linking room list")
            pageNo = 1
            // Goes through the isLoadingList guard, so a refresh during a running load is dropped
            // and the spinner is stopped by the pending load's micSwitchData result.
            loadListData()
        }
    }

    /**
     * index is only logged; type is 1 in multi-room mode and 2 otherwise, as chosen by the
     * candidate click handler.
     */
    private fun applyLink(index: Int, bean: MuaCrossMic, type: Int) {
        AppLogger.logInfo(TAG, "applyLink: $index, $bean")
        // A negative current room id means there is no room to link from, so nothing is sent.
        if (RoomEventConfig.currentRoomId < 0) return

        // Edits are refused while a full load runs, because the observers replace both lists with
        // setData when it finishes.
        if (isLoadingList) {
            AppLogger.logErrorTagged(TAG, "applyLink: Already loading list, skipping update.")
            return
        }
        lifecycleScope.launch {
            val crossMic = mViewModel.fetchCrossMic(bean.id, bean.roomId, type)
            // The fetch suspends, so the fragment may have lost its view by now; adapters are left
            // alone in that case.
            if (!isActive || !isAdded || view == null) return@launch
            if (crossMic != null) {
                try {
                    // 从可连麦列表移到已连麦列表
                    mAdapter?.removeData(bean)
                    // The returned record keeps its own id but takes the clicked bean's room and
                    // display fields before it enters the linked list.
                    crossMic.roomId = bean.roomId
                    crossMic.uid = bean.uid
                    crossMic.roomTitle = bean.roomTitle
                    crossMic.roomImg = bean.roomImg
                    crossMic.userName = bean.userName
                    crossMic.status = bean.status
                    crossMic.mixStreamId = bean.mixStreamId
                    crossMic.mainRoom = bean.mainRoom
                    mLinkingAdapter?.addOrUpdateData(crossMic)
                    // Example: in two-room mode the linked list now has one item, so canInviteMore
                    // is false and candidate buttons are disabled; in multi-room mode this happens
                    // at the third item.
                    if (!canInviteMore()) {
                        mAdapter?.setInviteEnabled(false)
                    }
                    // Status is assigned after the record was handed to addOrUpdateData; type 2
                    // also posts the room title as the current link name to other subscribers.
                    if (type == 1) {
                        crossMic.status = 1
                    } else {
                        crossMic.status = 2
                        postCrossLinkNameEvent(crossMic.roomTitle)
                    }
                    AppLogger.logInfo(
                        TAG,
                        "applyLink: cross:$crossMic, crossRoomOpenState:$crossRoomOpenState, type:$type"
                    )
                    // Only changes the title in multi-room mode.
                    updateLinkedTitle()
                } catch (e: Throwable) {
                    AppLogger.logErrorTagged(
                        TAG,
                        "applyLink Failed to update cross mic list: ${e.message}"
                    )
                }
            } else {
                AppLogger.logErrorTagged(
                    TAG,
                    "Failed to apply for cross mic: ${bean.id}"
                )
            }
        }
    }

    /**
     * 检查申请/邀请情况
     */
    private fun canInviteMore(): Boolean {
        // 多人情况下最多3个连麦
        if (crossRoomOpenState == 1) {
            // Multi-room mode allows fewer than three linked or pending records: sizes 0, 1 or 2
            // return true, 3 returns false, and a null adapter or list counts as 0.
            val size = mLinkingAdapter?.getData()?.size ?: 0
            if (size < 3) {
                return true
            }
        }

        // 双人情况下，只能连麦一个
        if (crossRoomOpenState == 0) {
            // Two-room mode allows only an empty linked list; a null adapter or list counts as
            // empty.
            val isEmpty = mLinkingAdapter?.getData()?.isEmpty() ?: true
            if (isEmpty) {
                return true
            }
        }

        // A state other than 0 or 1, or a full list, falls through to false.
        return false
    }

    private fun checkSwitchConfirm(
        title: String, position: Int, bean: MuaCrossMic, type: Int
    ) {
        // Only the confirm button reaches inviteLinkCancel with the given opType; cancel just
        // dismisses.
        val dialog = CancelConfirmDialog(requireActivity())
        dialog.setTitle(title)
         dialog.setConfirmText(StringUtils.getStringRes(com.garvolio.resource.R.string.dialog_confirm))
         dialog.setCancelText(StringUtils.getStringRes(com.garvolio.resource.R.string.dialog_cancel))
         dialog.setListener(object : CancelConfirmDialog.ActionListener {
             override fun onCancel() {
                 dialog.dismiss()
             }

             override fun onConfirm() {
                 inviteLinkCancel(position, bean, type)
             }

         })
         dialog.show()
    }

    private fun initRecyclerViews() {
        // Candidate list: a click asks applyLink to link the room.
        val crossRoomLinkedAdapter = CrossLinkingRoomAdapter(context)
        crossRoomLinkedAdapter.setCurrentCrossRoomOpenState(crossRoomOpenState)
        crossRoomLinkedAdapter.setOnCrossLinkingRoomClickListener(
            object : CrossLinkingRoomAdapter.OnCrossLinkingRoomClickListener {
                override fun onCrossLinkingRoomClick(position: Int, bean: MuaCrossMic) {
                    AppLogger.logDebug(
                        TAG,
                        "onApplyLink: ${bean.roomId}"
                    )
                    // The first argument is the adapter's position, which applyLink only
                    // logs.
                    val type = if (crossRoomOpenState == 1) {
                        1
                    } else {
                        2
                    }
                    applyLink(position, bean, type)
                }

            })
        mAdapter = crossRoomLinkedAdapter
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager =
            LinearLayoutManager2(mRecyclerView.context, RecyclerView.VERTICAL, false)
        mRecyclerView.addItemDecoration(FloatSpacingItemDecoration(2f, 0f))


        // Linked list: its three actions map to cancel requests with different op types.
        val crossRoomingAdapter = CrossLinkedRoomAdapter(context)
        crossRoomingAdapter.setCrossRoomOpenState(crossRoomOpenState)
        crossRoomingAdapter.setOnCrossLinkingRoomClickListener(
            object : CrossLinkedRoomAdapter.CrossLinkedRoomListener {
                override fun onItemClick(position: Int, bean: MuaCrossMic) {
                    AppLogger.logInfo(TAG, "onMicLinkCancel:$bean , crossRoomOpenState:$crossRoomOpenState")
                    // Ending an established link uses op 6 in multi-room mode and 5 otherwise, and
                    // waits for the user to confirm.
                    val opType = if (crossRoomOpenState == 1) {
                        6
                    } else {
                        5
                    }
                    val title = String.format(
                        StringUtils.getStringRes(com.garvolio.resource.R.string.cross_link_cancel_apply_confirm_msg),
                        bean.roomTitle ?: ""
                    )
                    checkSwitchConfirm(title, position, bean, opType)
                }

                override fun onCancelApply(position: Int, bean: MuaCrossMic) {
                    AppLogger.logInfo(
                        TAG,
                        "crossState:${crossRoomOpenState} onApplyLinkCancel:$bean"
                    )
                    val title = String.format(
                        StringUtils.getStringRes(com.garvolio.resource.R.string.cross_link_cancel_apply_confirm_msg),
                        bean.roomTitle ?: ""
                    )
                    // Withdrawing an application uses op 7 and also asks for confirmation.
                    checkSwitchConfirm(title, position, bean, 7)
                }

                override fun onCancelInvite(position: Int, bean: MuaCrossMic) {
                    AppLogger.logInfo(
                        TAG,
                        "crossState:$crossRoomOpenState onInviteLinkCancel:$bean"
                    )
                    // Withdrawing an invitation uses the same op 7 but skips the dialog and calls
                    // inviteLinkCancel directly.
                    inviteLinkCancel(position, bean, 7)
                }

            }
        )
        // 多人情况要立即显示
        if (crossRoomOpenState == 1) {
            // Shows a count of 0 until crossMicListData delivers the real list.
            updateTitle(0)
        }
        mLinkingAdapter = crossRoomingAdapter
        mLinkingRecyclerView.adapter = mLinkingAdapter
        mLinkingRecyclerView.layoutManager =
            LinearLayoutManager2(mLinkingRecyclerView.context, RecyclerView.VERTICAL, false)
        mLinkingRecyclerView.addItemDecoration(FloatSpacingItemDecoration(10f, 0f))
        if (crossRoomOpenState == 1) {
            // The link count notice is hidden in multi-room mode.
            setGone(mLinkNumNoticeTv)
        }
    }

    /**
     * Reverse of applyLink: sends opType with the current room id and the bean's room id, then on
     * success moves the record back to the candidate list.
     */
    internal fun inviteLinkCancel(index: Int, bean: MuaCrossMic, opType: Int) {
        AppLogger.logInfo(
            TAG,
            "inviteLinkCancel: MuaRoomConstants.mRoomID:${RoomEventConfig.currentRoomId}, $index, $bean"
        )
        // 退出房间之后就不再继续执行
        if (RoomEventConfig.currentRoomId < 0) return

        if (isLoadingList) {
            AppLogger.logErrorTagged(TAG, "inviteLinkCancel: Already loading list, skipping update.")
            return
        }
        lifecycleScope.launch {
            val success = mViewModel.requestCrossMic(
                bean.id, RoomEventConfig.currentRoomId, bean.roomId, opType
            )
            if (success) {
                // Checked only on success, since the failure branch just logs.
                if (!isActive || !isAdded || view == null) return@launch
                // 执行列表删除
                try {
                    mLinkingAdapter?.removeData(bean)
                    // A fresh bean is built rather than reusing the removed one, copying identity
                    // and display fields and picking a status by mode.
                    val newBean = MuaCrossMic()
                    newBean.apply {
                        id = bean.id
                        roomId = bean.roomId
                        uid = bean.uid
                        roomTitle = bean.roomTitle
                        roomImg = bean.roomImg
                        userName = bean.userName
                        // 多人在取消之后可用角标要加数量
                        if (crossRoomOpenState == 1) {
                            status = 1
                            // Runs after removeData, so the multi-room count already excludes this
                            // record.
                            updateLinkedTitle()
                        } else {
                            status = 2
                            // Two-room mode has no link left, so an empty name is posted to clear
                            // it.
                            postCrossLinkNameEvent("")
                        }
                        mixStreamId = bean.mixStreamId
                        mainRoom = bean.mainRoom
                    }
                    // The candidate list gets the record back.
                    mAdapter?.addData(newBean)
                    // 取消邀请之后可以继续邀请
                    mAdapter?.setInviteEnabled(true)
                } catch (e: Throwable) {
                    AppLogger.logErrorTagged(
                        TAG,
                        "inviteLinkCancel Failed to update cross mic list: ${e.message}"
                    )
                }

            } else {
                AppLogger.logErrorTagged(
                    TAG,
                    "Failed to cancel cross mic invite: ${bean.id}"
                )
            }
        }
    }

    /**
     * True from the start of a load until micSwitchData reports back; while true, loadListData,
     * applyLink and inviteLinkCancel return early.
     */
    private var isLoadingList = false
    /**
     * needTotal is passed straight to the view model; the link-canceled event reloads with false.
     */
    private fun loadListData(needTotal: Boolean = true) {
        if (isLoadingList) {
            AppLogger.logInfo(
                TAG,
                "Already loading cross-linking room data, skipping new load request."
            )
            return
        }
        isLoadingList = true
        AppLogger.logInfo(
            TAG,
            "Loading cross-linking room data, ${crossRoomOpenState} " +
                    "cross room open: ${crossRoomOpenState == 1}"
        )
        // Results arrive asynchronously through the LiveData streams observed in observeLiveData.
        mViewModel.loadCrossRoomMics(needTotal)
    }

    private fun observeLiveData() {
        // Marks the end of a load: clears isLoadingList and stops the refresh animation, passing
        // the emitted value as the success flag.
        mViewModel.micSwitchData.observe(viewLifecycleOwner, Observer {
            AppLogger.logDebug(TAG, "Load cross linking room data success: $it")
            isLoadingList = false
            mRefreshLayout.finishRefresh(it!!)
        })

        mViewModel.crossMicListData.observe(viewLifecycleOwner, Observer {
            AppLogger.logDebug(TAG, "Cross linking room data: $it")
            // Replaces the linked list with a copy of the loaded records.
            mLinkingAdapter?.setData(it?.toMutableList())
            if (crossRoomOpenState == 1) {
                // Example: records with statuses 3, 1, 3 give a title count of 2.
                val count = it!!.count { bean ->
                    bean.status == 3
                }
                updateTitle(count)
            } else {
                if (it!!.isNotEmpty() == true) {
                    try {
                        // 双人恢复时要更新右上角标题
                        val bean = it!![0]
                        postCrossLinkNameEvent(bean.roomTitle)
                    } catch (e: Throwable) {
                        // ignore
                    }
                }
            }

            // 更新是否可以“邀请”/“加入”按钮状态
            val canInviteMore = canInviteMore()
            // Recomputed after every load so the candidate buttons follow the new list size.
            mAdapter?.setInviteEnabled(canInviteMore)
            AppLogger.logDebug(TAG, "Can invite/apply more: $canInviteMore")
        })

        mViewModel.moreCrossMicListData.observe(viewLifecycleOwner, Observer {
            AppLogger.logDebug(TAG, "More cross linking room data: $it")
            // The candidate list is replaced with a copy of the loaded records.
            mAdapter?.setData(it?.toMutableList<MuaCrossMic?>())
        })
    }

    /**
     * Sends the linked room's name to other EventBus subscribers; null becomes an empty string.
     */
    private fun postCrossLinkNameEvent(title: String?) {
        val crossLinkNameEvent = CrossLinkingRoomEvent()
        crossLinkNameEvent.linkingRoomText = title ?: ""
        EventBus.getDefault().post(crossLinkNameEvent)
    }

    private fun updateLinkedTitle() {
        if (crossRoomOpenState == 1) {
            // Counts only status 3 records, so other records in the list don't raise the number;
            // two-room mode leaves the title alone.
            val count = mLinkingAdapter?.getData()?.count { bean ->
                bean.status == 3
            } ?: 0
            updateTitle(count)
        }
    }

    /**
     * Formats the count into the title resource string.
     */
    private fun updateTitle(count: Int) {
        val title = String.format(
            StringUtils.getStringRes(com.garvolio.resource.R.string.cross_room_linked_title),
            count
        )
        mTvTitile.text = title
    }

    private var pageNo = 1

    /**
     * Runs on the main thread: the event's mic is inserted or updated in the linked list, then
     * title and invite state are refreshed; unlike the click paths it does not check
     * isLoadingList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplyLinkAcceptEvent(event: CrossMicEvent) {
        AppLogger.logInfo(TAG, "onApplyLinkAcceptEvent: ${event.mic}")
        val crossMic = event.mic ?: return
        lifecycleScope.launch {
            try {
                if (!isActive || !isAdded || view == null) return@launch

                mLinkingAdapter?.addOrUpdateData(crossMic)
                // If the adapter or its list is null, title and invite state are not touched.
                if (mLinkingAdapter?.getData() == null) return@launch

                updateLinkedTitle()
                val canInviteMore = canInviteMore()
                mAdapter?.setInviteEnabled(canInviteMore)
            } catch (e: Throwable) {
                AppLogger.logErrorTagged(TAG, "Failed to update cross mic list: ${e.message}")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCrossRoomLinkCanceledEvent(event: CrossRoomLinkCanceledEvent) {
        // Reloads both lists without asking for the total; skipped if a load is already running.
        loadListData(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCrossRoomMicStatusChangeEvent(event: CrossRoomMicStatusChangeEvent) {
        // Handles status pushes for a record id in the linked list: op 3 marks it status 3, op 4
        // removes it and returns it to the candidates, and other op types are ignored; errors are
        // swallowed.
        AppLogger.logInfo(TAG, "onCrossRoomMicStatusChangeEvent: ${event.msg}")
        val msg = event.msg ?: return

        when (msg.opType) {
            3 -> {
                try {
                    if (!isAdded || view == null) return
                    if (mLinkingAdapter == null) return
                    if (mLinkingAdapter?.getData() == null) return

                    // Status 3 is what updateLinkedTitle counts, so the title rises by one.
                    mLinkingAdapter?.updateDataStatus(msg.recordId, 3)
                    updateLinkedTitle()
                } catch (e: Throwable) {
                    // ignore
                }
            }
            4 -> {
                try {
                    if (!isAdded || view == null) return
                    if (mLinkingAdapter == null) return
                    val data = mLinkingAdapter?.getData() ?: return
                    // The bean is found before removal so it can be re-added to the candidates
                    // with status 12 in multi-room mode or 22 otherwise; an unknown id only
                    // refreshes invite state and title.
                    val findedBean = data.find { it.id == msg.recordId }
                    mLinkingAdapter?.removeDataById(msg.recordId)
                    // 如果是申请，则在状态改变后要添加到邀请列表中
                    if (findedBean != null) {
                        findedBean.status =
                            if (crossRoomOpenState == 1) 12 else 22
                        mAdapter?.addData(findedBean)
                    }
                    mAdapter?.setInviteEnabled(canInviteMore())
                    updateLinkedTitle()
                } catch (e: Throwable) {
                    // ignore
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView so no more events reach this fragment once its
        // view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
