/*
 * Shows the list of users waiting to join the mic in the current room, lets the user agree to or
 * reject each one, and toggles the auto-join switch. initData creates the adapter and listeners,
 * then loads the switch state and the waiting list. Pull-to-refresh, a successful agree or reject,
 * and an audienceApplyConnectMicEvent from RoomBundle all call getWaitToLinkUser, which replaces
 * the adapter data. micState holds the switch value last read or set through CylaRaApi and decides
 * the switch icon.
 */
package com.garvolio.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import messaging.MessageListener
import com.garvolio.audioroomcontroller.model.MuaApplyMicEntity
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.room.adpater.ApplyMicAdapter
import com.garvolio.room.databinding.MuaFragmentApplyMicListBinding
import com.garvolio.room.viewmodel.MuaRoomApplyMicListViewModel
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import app.cylara.api.CylaRaApi
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class MuaRoomApplyMicListFragment() : MuaBaseMVVMFragment<MuaFragmentApplyMicListBinding, MuaRoomApplyMicListViewModel>() {

    /**
     * Created in initData; every access goes through ?. so it does nothing until then.
     */
    private var mAdapter: ApplyMicAdapter? = null
    /**
     * Kept so onDestroy can remove the same instance that initListener registered with RoomBundle.
     */
    private var mRoomMsgListener: MessageListener? = null

    /**
     * 1 打开 0 关闭
     */
    private var micState = 0

    /**
     * Sends the decision for one entry (type 1 from onAgree, 0 from onReject) with that entry's
     * no, roomId and uid. Result codes 1 and 2 both reload the waiting list, and msg is toasted
     * whatever the code.
     */
    private fun applyMicOpera(bean: MuaApplyMicEntity, type: Int) {
        CylaRaApi.instance.dealUpAssistantAsk(bean.no, type, bean.roomId, bean.uid, { code: Int, msg: String, result: MuaHttpNone? ->
            if (code == 1 || code == 2) {
                // 刷新一下列表
                getWaitToLinkUser()
            }
            ToastUtils.showToast(msg)
        })
    }

    private fun autoLinkSwitchChange() {
        // Sends the opposite of micState: 0 sends 1, and 1 or any other value sends 0.
        val tempMicState = if (micState == 0) 1 else 0
        CylaRaApi.instance.setAutoUpAssistant(tempMicState, RoomEventConfig.currentRoomId, { code: Int, msg: String, result: MuaHttpNone? ->
            if (code == 1) {
                if (tempMicState == 1) {
                    micState = 1
                    binding?.ivLinkMicSwitch?.setBackgroundResource(R.drawable.mua_icon_blue_on)
                } else {
                    micState = 0
                    binding?.ivLinkMicSwitch?.setBackgroundResource(R.drawable.mua_icon_blue_off)
                }
            } else {
                ToastUtils.showToast(msg)
            }
        })
    }

    private fun getAutoLinkStatus() {
        CylaRaApi.instance.getAutoUpAssistant(RoomEventConfig.currentRoomId,
            { code: Int, msg: String, status: MuaHttpNone? ->
                if (code == 1 && status != null) {
                    // The switch value comes from status.no_use; any non-zero value shows the on
                    // icon. On failure or a null status, micState keeps its last value, which
                    // starts at 0.
                    this.micState = status.no_use.toInt()
                    binding?.ivLinkMicSwitch?.setBackgroundResource(if (micState == 0) R.drawable.mua_icon_blue_off else R.drawable.mua_icon_blue_on)
                }
            })
    }

    private fun getWaitToLinkUser() {
        CylaRaApi.instance.getWaitingUsers(RoomEventConfig.currentRoomId,
            { code: Int, msg: String?, list: MutableList<MuaApplyMicEntity?>? ->
                binding?.refreshLayout?.finishRefresh()
                binding?.refreshLayout?.finishLoadMore()
                if (code == 1) {
                    // On success the returned list replaces the rows; on failure the old rows stay
                    // and msg is toasted.
                    mAdapter?.setData(list)
                } else {
                    ToastUtils.showToast(msg)
                }
            })
    }

    private fun initListener() {
        binding?.refreshLayout?.apply {
            setRefreshHeader(ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate).setPrimaryColorId(com.garvolio.framework.R.color.transparent).setAccentColorId(android.R.color.white))
            setOnRefreshListener {
                getWaitToLinkUser()
            }
        }

        binding?.ivLinkMicSwitch?.setDebouncedClickListener {
            autoLinkSwitchChange()
        }

        // Any audienceApplyConnectMicEvent reloads the whole list rather than reading the event's
        // own data.
        mRoomMsgListener = MessageListener {
            getWaitToLinkUser()
        }
        RoomBundle.getInstance().addListener(
            RoomEventConfig.audienceApplyConnectMicEvent,
            mRoomMsgListener
        )
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.mua_fragment_apply_mic_list
    }

    override fun initData() {
        mAdapter = ApplyMicAdapter(context)
        mAdapter?.imageContext = this
        binding?.rvLinkMic?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }

        // Null entities are ignored and position is unused, because the list is reloaded after a
        // successful call.
        mAdapter?.listener = object : ApplyMicAdapter.ApplyMicListener {
            override fun onAgree(entity: MuaApplyMicEntity?, position: Int) {
                if (entity != null) {
                    applyMicOpera(entity, 1)
                }
            }

            override fun onReject(entity: MuaApplyMicEntity?, position: Int) {
                if (entity != null) {
                    applyMicOpera(entity, 0)
                }
            }
        }

        // The adapter and listeners are set up first, then the switch state and the waiting list
        // are requested.
        initListener()
        getAutoLinkStatus()
        getWaitToLinkUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener stays registered until onDestroy; until then each event still calls
        // getWaitToLinkUser, whose binding?. calls skip UI work when binding is null.
        RoomBundle.getInstance().removeListener(
            RoomEventConfig.audienceApplyConnectMicEvent,
            mRoomMsgListener
        )
    }
}
