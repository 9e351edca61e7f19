/*
 * Lists the cross-room mic requests received and lets the user act on each row. The link type
 * comes from the fragment arguments and is passed both to the adapter and to the view model's
 * loadMicList. Whichever of the apply or invite LiveData emits is rendered as a fresh first page.
 * A row button starts a coroutine that checks the mic state through the view model, then updates
 * the matching row's status in place. Accepting an invite also posts a CrossMicEvent.
 */
package com.garvolio.room.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garvolio.crossroom.bean.MuaCrossMic
import com.garvolio.framework.utils.AppLogger
import com.garvolio.room.R
import com.garvolio.room.adpater.CrossReceiveInviteAdapter
import com.garvolio.room.viewmodel.MuaCrossLinkingRoomViewModel
import com.garvolio.views.fragment.MuaBaseListFragment
import event.CrossMicEvent
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MuaCrossReceiveInviteFragment :
    MuaBaseListFragment<MuaCrossMic?, CrossReceiveInviteAdapter>() {

    private val tag: String = "MuaCrossReceiveInviteFragment"

    private lateinit var mViewModel: MuaCrossLinkingRoomViewModel

    /**
     * Read once, on first access; with no arguments or no "crossRoomLinkType" key it is 0, which
     * makes acceptApply choose status 22.
     */
    private val crossLinkType: Int by lazy {
        arguments?.getInt("crossRoomLinkType") ?: 0
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_cross_receive_invite
    }

    override fun initListener() {
        super.initListener()
        adapter?.setOnCrossReceiveInviteClickListener(object :
            CrossReceiveInviteAdapter.CrossReceiveInviteListener {
            override fun onReject(
                position: Int,
                bean: MuaCrossMic
            ) {
                acceptApply(position, bean)
            }

            override fun onAccept(position: Int, bean: MuaCrossMic) {
                acceptInvite(position, bean)
            }
        })

        // The view model is scoped to this fragment; loadListData and refreshByNewNotice read this
        // lateinit field, so it must be set before either runs.
        mViewModel = ViewModelProvider(this)[MuaCrossLinkingRoomViewModel::class.java]

        // Both observers pass true, so each emission replaces the list instead of appending, and
        // viewLifecycleOwner stops updates once the view is destroyed.
        mViewModel.applyMicListData.observe(viewLifecycleOwner) {
            AppLogger.logDebug(tag, "applyCrossRoomList: $it")
            updateListView(true, it)
        }

        mViewModel.inviteMicListData.observe(viewLifecycleOwner) {
            AppLogger.logDebug(tag, "inviteCrossRoomList: $it")
            updateListView(true, it)
        }
    }

    override fun loadListData(isFirst: Boolean) {
        super.loadListData(isFirst)
        AppLogger.logInfo(tag, "loadListData: crossLinkType = $crossLinkType")
        // While this flag is set, acceptInvite and acceptApply ignore taps; nothing in this class
        // clears it.
        isLoadingList = true
        mViewModel.loadMicList(crossLinkType)
    }

    /**
     * 通过新消息刷新
     */
    fun refreshByNewNotice() {
        // Issues the same request as loadListData, but without calling super.loadListData.
        AppLogger.logInfo(tag, "refreshByNewNotice: crossLinkType = $crossLinkType")
        isLoadingList = true
        mViewModel.loadMicList(crossLinkType)
    }

    override fun initRecyclerView() {
        AppLogger.logInfo(tag, "initListView: crossLinkType = $crossLinkType")
        super.initRecyclerView()
        recyclerView?.setPadding(0, 0, 0, 0)
        // Pull-to-refresh is off, so reloads only come from loadListData and refreshByNewNotice.
        refreshSRL?.setEnableRefresh(false)
    }

    override fun createAdapter(): CrossReceiveInviteAdapter {
        val adapter = CrossReceiveInviteAdapter(context)
        adapter.apply {
            // The adapter gets the same link type that the list request uses.
            setCrossLinkType(crossLinkType)
        }
        return adapter
    }


    /**
     * 接受邀请上麦
     */
    private fun acceptInvite(position: Int, bean: MuaCrossMic) {
        // A tap during a reload is dropped, since the rows are about to be replaced.
        if (isLoadingList) return
        lifecycleScope.launch {
            // The guards after this suspend call are needed because a reload may start, the
            // coroutine may be cancelled or the view may go away while the check is pending.
            val checkResult = mViewModel.checkCrossMicState(bean.id, bean.roomId, 3)
            if (checkResult) {
                if (isLoadingList) return@launch
                if (!isActive) return@launch
                if (!isAdded || view == null) return@launch
                // Any exception thrown while reading or updating the adapter is swallowed here.
                kotlin.runCatching {
                    val list = adapter?.getData() ?: return@runCatching
                    // The row is matched by id rather than by the tapped position, since the list
                    // may have changed during the check; if no row matches, only the event is
                    // posted.
                    val index = list.indexOfFirst { it?.id == bean.id }
                    if (index != -1) {
                        list[index]?.status = 3
                        adapter?.notifyItemChanged(index)
                    }
                    AppLogger.logInfo(tag, "Cross mic invite accepted: $bean")
                    // The tapped bean is set as well, so the event carries status 3 even when its
                    // row is no longer in the list.
                    bean.status = 3
                    EventBus.getDefault().post(CrossMicEvent().apply {
                        mic = bean
                    })
                }
            } else {
                AppLogger.logErrorTagged(
                    tag,
                    "Failed to accept cross mic apply: ${bean.id}"
                )
            }
        }
    }

    /**
     * 接受申请上麦
     */
    private fun acceptApply(position: Int, bean: MuaCrossMic) {
        if (isLoadingList) {
            return
        }
        lifecycleScope.launch {
            // Follows the same flow as acceptInvite but checks with 4 and posts no event.
            val checkResult = mViewModel.checkCrossMicState(bean.id, bean.roomId, 4)
            if (checkResult) {
                if (isLoadingList) {
                    return@launch
                }
                if (!isActive) {
                    return@launch
                }
                if (!isAdded || view == null) {
                    return@launch
                }
                kotlin.runCatching {
                    val list = adapter?.getData() ?: return@runCatching
                    val index = list.indexOfFirst { it?.id == bean.id }
                    if (index != -1) {
                        // Link type 1 sets the row to 12 and any other type to 22; for example,
                        // the default type 0 gives 22.
                        list[index]?.status =
                            if (crossLinkType == 1) {
                                12
                            } else {
                                22
                            }
                        adapter?.notifyItemChanged(index)
                    }
                }
            } else {
                AppLogger.logErrorTagged(
                    tag,
                    "Failed to accept cross mic apply: ${bean.id}"
                )
            }
        }
    }
}
