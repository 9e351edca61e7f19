/*
 * Adds a cross-room mic panel to a stage fragment. initData waits in a coroutine until
 * RoomEventConfig.currentRoomId is at least 1, then asks MuaCrossLinkingRoomViewModel to load the
 * cross stage. initView connects the panel to that view model's LiveData, and reloadStageData
 * starts the same load again on demand. Each emission either shows the panel, sends the other
 * rooms' mix stream ids to LiveConfigProtocol and updates the seats, or hides it and stops mixed
 * playback. Both branches then call roomStageLayoutResize.
 */
package com.garvolio.room.template

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.framework.utils.AppLogger
import com.garvolio.liveconf.protocol.LiveConfigProtocol
import com.garvolio.room.R
import com.garvolio.room.viewmodel.MuaCrossLinkingRoomViewModel
import com.garvolio.room.views.MuaCrossRoomPanelView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class MuaBaseCrossLinkStageFragment : MuaBaseStageFragment() {
    private val TAG = "MuaBaseCrossLinkStageFragment"
    private var crossLinkViewModel: MuaCrossLinkingRoomViewModel? = null
    private var crossLinkPanelView: MuaCrossRoomPanelView? = null
    override fun initData() {
        super.initData()
        AppLogger.logInfo(TAG, "initData: crossLinkPanelShow=$crossLinkPanelShow")

        // 尝试重新加载跳转间列表（如果需要的话）
        // 这里确保在Fragment初始化时能够加载跨房间数据
        lifecycleScope.launch {
            // 等待RoomEventConfig初始化完成
            while (RoomEventConfig.currentRoomId < 1) {
                delay(100)
            }

            // If initView has not assigned crossLinkViewModel by this point, no load happens here.
            crossLinkViewModel?.loadMyCrossStage(RoomEventConfig.currentRoomId)
        }
    }

    /**
     * The view model comes from requireActivity(), so every fragment in the same activity shares
     * one instance and one myCrossStageData stream.
     */
    override fun initView() {
        super.initView()

        // 初始化跨房间面板
        crossLinkPanelView = mRootView.findViewById(R.id.crossRoomPanelView)

        // 初始化ViewModel
        crossLinkViewModel =
            ViewModelProvider(requireActivity()).get(MuaCrossLinkingRoomViewModel::class.java)

        // 观察我的跨房间数据
        crossLinkViewModel?.myCrossStageData?.observe(this) { crossLinkingRoomVo ->
            AppLogger.logDebug(TAG, "Cross linking room data: $crossLinkingRoomVo")

            // Either condition is enough to show the panel, so a non-empty crossMic list shows it
            // even when crossRoomMicSwitch is not 1.
            if (crossLinkingRoomVo.crossRoomMicSwitch == 1 || crossLinkingRoomVo.crossMic?.isNotEmpty() == true) {
                crossLinkPanelShow = true

                // 加载跨房间麦位列表
                val allMicList = crossLinkingRoomVo.crossMic ?: emptyList()
                // Seats from the current room are dropped. For example, with currentRoomId 10 and
                // crossMic rooms 10, 12 and 15, only the 12 and 15 seats reach the panel and the
                // stream list.
                val micList = allMicList.filter { it.roomId != RoomEventConfig.currentRoomId }
                crossLinkPanelView?.updateMicList(micList)


                try {
                    // A null mixStreamId is sent as an empty string, so the list still has one
                    // entry per seat. Any Throwable thrown here is logged and the panel is still
                    // made visible.
                    LiveConfigProtocol.instance.updateMixStreamList(micList.map {
                        it.mixStreamId ?: ""
                    })
                } catch (e: Throwable) {
                    AppLogger.logErrorTagged(TAG, "Error updating cross room list: ${e.message}")
                }
                crossLinkPanelView?.visibility = View.VISIBLE
                roomStageLayoutResize()
            } else {
                crossLinkPanelShow = false
                crossLinkPanelView?.visibility = View.GONE
                // Hiding the panel also stops all auto-mixed playback, so streams from other rooms
                // do not keep playing.
                LiveConfigProtocol.instance.stopPlayAllAutoMix()
                roomStageLayoutResize()
            }
        }
        crossLinkViewModel?.getVoiceVolumeData()?.observe(this) { volumeEntity ->
            crossLinkPanelView?.updateSoundWave(volumeEntity)
        }
    }

    /**
     * Unlike initData, this uses currentRoomId as it is now, without waiting for it to be set.
     */
    override fun reloadStageData() {
        super.reloadStageData()
        AppLogger.logInfo(TAG, "reloadData: crossLinkPanelShow=$crossLinkPanelShow")

        // 尝试重新加载跳转间列表
        crossLinkViewModel?.loadMyCrossStage(RoomEventConfig.currentRoomId)
    }
}
