/*
 * Shows the current room's online audience as a vertical list that can be pulled to refresh, with
 * a holder view for the loading, empty and error states. initData sets up the list, adapter,
 * refresh layout and holder, then requests the users. onWatchNumber receives the reply and either
 * fills the adapter or switches to the holder, and it also attaches the row click handler. A click
 * sends either an avatar-operation message or a user-card message through RoomBundle. Between
 * onStart and onStop the fragment is registered on EventBus, so a LongHolder event can remove a
 * kicked user by uid.
 */
package com.garvolio.roomcommon.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import callback.OnItemClickListener
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.roomcommon.R
import com.garvolio.roomcommon.adapter.RoomAudienceAdapter
import com.garvolio.roomcommon.databinding.MuaFragmentOnlineContributionBinding
import com.garvolio.roomcommon.viewmodel.MuaOnlineRoomViewModel
import com.garvolio.views.view.MuaHolderView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import app.model3.TimedItem
import app.model2.LongHolder
import event.CloseRoomOnlineUserDialogEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import api.OnlineUserRequestApi

/**
 * 直播间在线观众列表
 */
class MuaOnlineRoomFragment: MuaBaseMVVMFragment<MuaFragmentOnlineContributionBinding, MuaOnlineRoomViewModel>() {

    private val TAG = "MuaOnlineRoomFragment"

    /**
     * Assigned in initData. The kick-out handler reads it inside runCatching, so an access before
     * initData is logged instead of thrown.
     */
    private lateinit var adapter: RoomAudienceAdapter

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.mua_fragment_online_contribution

    @SuppressLint("WrongConstant")
    override fun initData() {
        binding?.rvAudienceContribution?.let { rv ->
            rv.layoutManager = LinearLayoutManager2(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        adapter = RoomAudienceAdapter(context).apply {
            host = this@MuaOnlineRoomFragment
        }
        binding?.rvAudienceContribution?.let { rv ->
            rv.adapter = adapter
        }

        binding?.rvAudienceContribution?.addItemDecoration(IntSpacingItemDecoration(
            0, com.garvolio.framework.R.dimen.sw_12dp, 0, com.garvolio.framework.R.dimen.sw_12dp
        ))

        getWatchNumber()

        // Pull-to-refresh sends the same request again, and the list only updates when
        // onWatchNumber runs.
        binding?.srlAudienceLayout?.apply {
            setOnRefreshListener {
                getWatchNumber()
            }

            // No paging: just close the load-more state after a short delay
            setOnLoadMoreListener { view ->
                lifecycleScope.launch {
                    delay(300)
                    view.finishRefresh()
                    view.finishLoadMore()
                }
            }

            setRefreshHeader(
                ClassicsHeader(this@MuaOnlineRoomFragment.context)
                .setSpinnerStyle(SpinnerStyle.Translate)
                .setAccentColorId(com.garvolio.framework.R.color.transparent)
                .setPrimaryColorId(android.R.color.white)
            )
        }

        // The loading state stays until onWatchNumber shows empty or error, or hides the holder.
        binding?.mhvHolder?.showLoading()

        // A long press on any row only posts the close event; the position and entry are ignored.
        adapter.listener = object: RoomAudienceAdapter.AudienceLongClickListener {
            override fun onItemLongClick(position: Int, bean: MuaRoomUserBaseEntity?) {
                EventBus.getDefault().post(CloseRoomOnlineUserDialogEvent())
            }
        }

        binding?.mhvHolder?.listener = object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                getWatchNumber()
            }
        }
    }

    private fun getWatchNumber() {
        // The initial load, pull-to-refresh and retry all send this same request with the
        // current room id.
        OnlineUserRequestApi.getOnlineUsers(RoomEventConfig.currentRoomId) { code, message, list ->
            onWatchNumber(code, message, list)
        }
    }

    /**
     * Both refresh states are finished first, so the spinner stops on every outcome. Only code 1
     * counts as success, and a null list is handled the same as an empty one.
     */
    private fun onWatchNumber(code: Int, message: String?, list: List<MuaRoomUserBaseEntity>?) {
        binding?.srlAudienceLayout?.finishRefresh()
        binding?.srlAudienceLayout?.finishLoadMore()
        if (code == 1) {
            if (list.isNullOrEmpty()) {
                binding?.srlAudienceLayout?.visibility = View.GONE
                binding?.mhvHolder?.showEmpty()
            } else {
                binding?.srlAudienceLayout?.visibility = View.VISIBLE
                binding?.mhvHolder?.hide()
                adapter.setData(list)
                // A new listener is set on every successful load and replaces the earlier one.
                adapter.setOnItemClickListener(object : OnItemClickListener<MuaRoomUserBaseEntity?> {
                    override fun onItemClick(
                        position: Int,
                        bean: MuaRoomUserBaseEntity?
                    ) {
                        // The owner gets avatar operations on any row except their own. An admin
                        // gets them on rows whose uid is neither anchorId nor their own. For
                        // example, an admin tapping the anchorId row has isSelf true and falls
                        // through to the user card.
                        val isOwner = RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
                        val isAdmin = RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN
                        val isSelf = bean != null && bean.uid == RoomEventConfig.anchorId
                        val isMe = bean != null && bean.uid == HttpClient.getUid()
                        if (isOwner || (isAdmin && !isSelf)) {
                            if (!isMe) {
                                RoomBundle.getInstance().sendMessage(
                                    RoomEventConfig.anchorOperationAvatarEvent,
                                    bean!!.uid
                                )

                                // The return stops the user-card message below from also being
                                // sent.
                                return
                            }
                        }
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.userCardEvent, TimedItem(bean!!.uid, false))
                    }
                })
            }
        } else {
            binding?.srlAudienceLayout?.visibility = View.GONE
            // The flag passed in is false only when code is -99.
            binding?.mhvHolder?.showNetworkError(code != -99)
        }
    }

    /**
     * Removes the first entry whose uid matches event.value and does nothing if there is no match.
     * notifyItemRemoved updates only that row, and the list returned by getData must be mutable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun MuaKickoutUserSuccessEvent(event: LongHolder) {
        runCatching {
            val removeIndex = adapter.getData().indexOfFirst {
                it != null && it.uid == event.value
            }
            if (removeIndex != -1) {
                adapter.getData().removeAt(removeIndex)
                adapter.notifyItemRemoved(removeIndex)
            }
        }.onFailure {
            AppLogger.logErrorTagged(TAG, "MuaKickoutUserSuccessEvent error: ${it.message}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onStop normally unregisters already, and the isRegistered check keeps this from
        // unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        AppLogger.logDebug(TAG, "onStart")
        // Events are only received while the fragment is started, so a kick during onStop stays in
        // the list until the next refresh.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        AppLogger.logDebug(TAG, "onStop")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }
}
