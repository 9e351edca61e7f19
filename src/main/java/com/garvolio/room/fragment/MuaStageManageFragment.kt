/*
 * Loads the guest-seat users of the current room into a pull-to-refresh list and handles the two
 * row actions. Removing a user does not edit the list locally; on success it calls autoRefresh,
 * which fires the refresh listener and reloads the whole list from the server. The no-talking
 * toggle works the other way: on success it flips the entity's flag in place and redraws without
 * reloading. initData must create the adapter before addListeners runs, because the row listener
 * is registered on that adapter.
 */
package com.garvolio.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.cylara.api.CylaRaApi
import com.garvolio.audioroomcontroller.model.MuaMicUserInfoEntity
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.R
import com.garvolio.room.adpater.StageManageAdapter
import com.garvolio.room.databinding.MuaFragmentStageManageBinding
import com.garvolio.room.viewmodel.MuaStageManageViewModel
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * Lists the guest-seat users of the current room and lets them be removed or have their no-talking
 * flag toggled. Every request identifies the room by RoomEventConfig.currentRoomId.
 */
class MuaStageManageFragment : MuaBaseMVVMFragment<MuaFragmentStageManageBinding, MuaStageManageViewModel>() {

    /**
     * Created in initData; while it is null, every ?. call on it, including listener registration,
     * does nothing.
     */
    private var mMicLinkAdapter: StageManageAdapter? = null

    private fun addListeners() {
        binding?.managerRefreshLayout?.apply {

            setRefreshHeader(ClassicsHeader(context).apply {
                setSpinnerStyle(SpinnerStyle.Translate)
                setPrimaryColorId(R.color.transparent)
                setAccentColorId(android.R.color.white)
            })

            // Both a manual pull and the autoRefresh in kickOutStage arrive here.
            setOnRefreshListener { getMicUserInfoList() }
        }

        mMicLinkAdapter?.addLinkManageListener(object : StageManageAdapter.StageManageListener {
            override fun onDrop(position: Int, model: MuaMicUserInfoEntity?) {
                // A row with a null model is ignored.
                kickOutStage(model ?: return)
            }

            override fun onMicStateChanged(position: Int, model: MuaMicUserInfoEntity?) {
                micStateOpera(model ?: return)
            }
        })
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return com.garvolio.room.R.layout.mua_fragment_stage_manage
    }

    override fun initData() {
        mMicLinkAdapter = StageManageAdapter(context).apply {
            requestManager = this@MuaStageManageFragment
        }
        binding?.rvLinkManage?.apply {
            adapter = mMicLinkAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        // Must follow the adapter assignment above, or the row listener is never attached.
        addListeners()
        getMicUserInfoList()
    }

    private fun getMicUserInfoList() {
        CylaRaApi.instance.getAssistantUserInfoList(
            RoomEventConfig.currentRoomId
        ) { code, message, data ->

            binding?.managerRefreshLayout?.finishRefresh()
            // Both indicators are stopped before the code is checked, so the spinner ends even
            // when the request fails.
            binding?.managerRefreshLayout?.finishLoadMore()

            // Only code 1 counts as success; any other code keeps the old rows and shows no
            // message.
            if (code == 1) {
                mMicLinkAdapter?.setData(data)
            }
        }
    }

    /**
     * 移出嘉宾位
     */
    private fun kickOutStage(user: MuaMicUserInfoEntity) {
        CylaRaApi.instance.kickOutAssistant(
            RoomEventConfig.currentRoomId,
            user.userId
        ) { code, message, data ->

            if (code == 1) {
                // Reloads through the refresh listener, so the removed user drops out only once
                // the server list comes back.
                binding?.managerRefreshLayout?.autoRefresh()
            }

            // Shown for both success and failure, unlike micStateOpera.
            ToastUtils.showToast(message)

        }
    }

    /**
     * 是否禁言
     */
    private fun micStateOpera(user: MuaMicUserInfoEntity) {
        // The same request is sent whether the user is being muted or unmuted; the caller's uid
        // from HttpClient.getUid() goes first.
        CylaRaApi.instance.addNoTalking(
            HttpClient.getUid(),
            RoomEventConfig.currentRoomId,
            user.userId
        ) { code, message, data ->

            if (code == 1) {

                // 1 becomes 0, and any other value becomes 1, so 0 → 1 and also 2 → 1.
                if (user.noTalking == 1) {
                    user.noTalking = 0

                } else {

                    user.noTalking = 1
                }

                // Redraws from the mutated entity; no server reload happens here.
                mMicLinkAdapter?.notifyDataChanged()
            } else {
                ToastUtils.showToast(message)
            }


        }
    }

}
