/*
 * Lists the current room's online users in a pull-to-refresh list, and a tap on a row invites that
 * user up as assistant. initData builds the adapter and listeners, shows a count of zero and
 * starts the first fetch. Each successful fetch replaces both the list and the title count. While
 * started, the fragment receives main-thread EventBus events that mark a user as assistant or not,
 * or remove them, matched by uid. The isLoadingList flag makes the assistant-state handlers drop
 * events that arrive while a fetch is pending.
 */
package com.garvolio.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylara.api.CylaRaApi
import app.model2.LongHolder
import app.model2.SyncWindow
import app.model2.TimestampPair
import api.OnlineUserRequestApi
import callback.OnItemClickListener
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.room.adpater.AudienceOnlineAdapter
import com.garvolio.room.databinding.MuaFragmentAudienceOnlineBinding
import com.garvolio.room.viewmodel.MuaAudienceOnlineViewModel
import com.scwang.smartrefresh.layout.header.ClassicsHeader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class MuaAudienceOnlineFragment : MuaBaseMVVMFragment<MuaFragmentAudienceOnlineBinding, MuaAudienceOnlineViewModel>() {
    /**
     * Set true when a request starts and false when its callback runs, whatever the result code.
     * Read only by the up and down mike handlers.
     */
    private var isLoadingList: Boolean = false
    private var mOnlineUserAdapter: AudienceOnlineAdapter? = null
    private val TAG = "MuaAudienceOnlineFragment"

    private fun getOnLineUser() {
        // 设置正在加载列表
        isLoadingList = true
        OnlineUserRequestApi.getOnlineUsers(RoomEventConfig.currentRoomId) { code, message, data ->
            binding?.refreshOnlineLayout?.finishRefresh()
            binding?.refreshOnlineLayout?.finishLoadMore()
            // Only code 1 counts as success. On any other code the old rows and count stay and the
            // message is ignored.
            if (code == 1) {
                // Relies on initData having created the adapter before any fetch starts.
                mOnlineUserAdapter!!.setData(data)
                // A null list gives a count of 0.
                setOnlineNum(data?.size ?: 0)
            }
            // 设置加载列表完成
            isLoadingList = false
        }
    }

    private fun addListeners() {
        binding?.refreshOnlineLayout?.apply {
            setRefreshHeader(ClassicsHeader(context)
                .setSpinnerStyle(SpinnerStyle.Translate)
                .setPrimaryColorId(R.color.transparent)
                .setAccentColorId(android.R.color.white))
            setOnRefreshListener {
                getOnLineUser()
            }
        }
        // A tapped row's entity goes straight to inviteToStage, which ignores null.
        mOnlineUserAdapter!!.setOnItemClickListener(object : OnItemClickListener<MuaRoomUserBaseEntity> {
            override fun onItemClick(position: Int, data: MuaRoomUserBaseEntity?) {
                inviteToStage(data)
            }
        })
    }

    private fun inviteToStage(entity: MuaRoomUserBaseEntity?) {
        if (entity == null) {
            return
        }
        // The server message is toasted for every result code, success or failure, and nothing in
        // the list changes.
        CylaRaApi.instance.inviteUpAssistant(entity.uid, RoomEventConfig.currentRoomId) { code: Int, message: String, data: MuaHttpNone? ->
            ToastUtils.showToast(message)
        }
    }

    private fun setOnlineNum(onlineUserCount: Int) {
        binding?.tvOnlineUserTitle?.text = String.format(
            getString(com.garvolio.resource.R.string.room_online_dilog_total), onlineUserCount
        )
    }

    override fun initContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): Int {
        return com.garvolio.room.R.layout.mua_fragment_audience_online
    }

    override fun initData() {
        binding?.rvLinkOnline?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            mOnlineUserAdapter = AudienceOnlineAdapter(context)
            // The adapter is handed its own RecyclerView through payload.
            mOnlineUserAdapter?.payload = this
            adapter = mOnlineUserAdapter
        }
        addListeners()
        // The title reads zero until the first fetch succeeds.
        setOnlineNum(0)
        getOnLineUser()
    }

    override fun onStart() {
        super.onStart()
        AppLogger.logDebug(TAG, "onStart")
        // The isRegistered check stops a repeated onStart from registering twice. Events posted
        // while the fragment is stopped never reach it.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpMikeSuccessRoomEvent(event: TimestampPair) {
        runCatching {
            if (isLoadingList) {
                return@runCatching
            }
            val data = mOnlineUserAdapter?.data ?: mutableListOf()
            // The first row whose uid equals event.createdAt is marked assistant and redrawn, and
            // the return ends the scan. With no match the list is left unchanged.
            data.forEachIndexed { index, item ->
                if (item != null && item.uid == event.createdAt) {
                    item.toInAssistant()
                    mOnlineUserAdapter?.notifyItemChanged(index)
                    return@runCatching
                }
            }
        }.onFailure {
            AppLogger.logErrorTagged(TAG, "onUpMikeSuccessRoomEvent error: ${it.message}")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownMikeSuccessRoomEvent(event: SyncWindow) {
        runCatching {
            if (isLoadingList) {
                return@runCatching
            }
            val data = mOnlineUserAdapter?.data ?: mutableListOf()
            // Same scan as the up handler, but matched against event.startTime.
            data.forEachIndexed { index, item ->
                if (item != null && item.uid == event.startTime) {
                    item.toUnAssistant()
                    mOnlineUserAdapter?.notifyItemChanged(index)
                    return@runCatching
                }
            }
        }.onFailure {
            AppLogger.logErrorTagged(TAG, "onDownMikeSuccessRoomEvent error: ${it.message}")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKickoutUserSuccessEvent(event: LongHolder) {
        runCatching {
            // 收集要移除的项目索引
            val listUsers = mOnlineUserAdapter?.data
            listUsers?.let { data ->
                val indexToRemove = data.indexOfFirst { item -> item != null && item.uid == event.value }
                if (indexToRemove != -1) {
                    data.removeAt(indexToRemove)
                    mOnlineUserAdapter?.notifyItemRemoved(indexToRemove)
                }
            }
        }.onFailure {
            AppLogger.logErrorTagged(TAG, "MuaKickoutUserSuccessEvent error: ${it.message}")
        }
    }

}
