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
import style.HeaderStyle

/**
 * Lists the guest-seat users of the current room and lets them be removed or have their no-talking
 * flag toggled. Every request identifies the room by RoomEventConfig.joinTimestamp.
 */
class MuaStageManageFragment : MuaBaseMVVMFragment<MuaFragmentStageManageBinding, MuaStageManageViewModel>() {

    private var mMicLinkAdapter: StageManageAdapter? = null

    private fun addListeners() {
        binding?.managerRefreshLayout?.apply {

            setRefreshHeader(ClassicsHeader(context).apply {
                㷸(HeaderStyle.Default)
                ז(R.color.transparent)
                ஐ(android.R.color.white)
            })

            ᒒ { getMicUserInfoList() }
        }

        // Callbacks with a null model are dropped and no request is sent. This relies on initData
        // building the adapter first; if mMicLinkAdapter were still null, the listener would never
        // be registered.
        mMicLinkAdapter?.addLinkManageListener(object : StageManageAdapter.StageManageListener {
            override fun onDrop(position: Int, model: MuaMicUserInfoEntity?) {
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
            setRequestManager(this@MuaStageManageFragment)
        }
        binding?.rvLinkManage?.apply {
            adapter = mMicLinkAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        // Must come after the adapter is created above, or addListeners has nothing to attach to.
        addListeners()
        getMicUserInfoList()
    }

    private fun getMicUserInfoList() {
        CylaRaApi.getAssistantUserInfoList(
            roomId = RoomEventConfig.joinTimestamp
        ) { code, message, data ->

            binding?.managerRefreshLayout?.ᖠ()
            binding?.managerRefreshLayout?.ჶ()

            // Both refresh-layout calls above run whatever the result. Only code 1 replaces the
            // list, so on failure the previous rows stay.
            if (code == 1) {
                mMicLinkAdapter?.setData(data)
            }
        }
    }

    /**
     * 移出嘉宾位
     */
    private fun kickOutStage(user: MuaMicUserInfoEntity) {
        CylaRaApi.kickOutAssistant(
            roomId = RoomEventConfig.joinTimestamp,
            uid = user.userId
        ) { code, message, data ->

            if (code == 1) {
                binding?.managerRefreshLayout?.ᎇ()
            }

            // Shown on both success and failure.
            ToastUtils.showToast(message)

        }
    }

    /**
     * 是否禁言
     */
    private fun micStateOpera(user: MuaMicUserInfoEntity) {
        CylaRaApi.addNoTalking(
            uid = HttpClient.getUid(),
            roomId = RoomEventConfig.joinTimestamp,
            toUid = user.userId
        ) { code, message, data ->

            if (code == 1) {

                // The flag is flipped locally only after the server accepts. Any value other than
                // 1 becomes 1, so 1 becomes 0 and 0 becomes 1.
                if (user.noTalking == 1) {
                    user.noTalking = 0

                } else {

                    user.noTalking = 1
                }

                // The entity was changed in place, so the adapter is only asked to redraw, not
                // given new data.
                mMicLinkAdapter?.notifyDataChanged()
            } else {
                ToastUtils.showToast(message)
            }


        }
    }

}
