/*
 * Lets the user toggle four masks for the compact public screen (gift flow, game information,
 * system information, follow-into-room) and writes each change straight back to
 * VoiceLiveShareState. The dialog collects compactPublicScreenFlow and keeps the latest entity in
 * screenEntity. Only the first emission fills the switches and attaches their listeners.
 * Separately, a RoomApi2 request loads the block time, which becomes the game-information mask
 * duration and the countdown in the duration popup.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.roomboard.RoomApi2
import com.garvolio.roomboard.entity.MuaBlockRoomNoticeTimeEntity
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import com.garvolio.sharestate.voicelive.entity.MuaCompactPublicScreenEntity
import kotlinx.coroutines.launch
import ui.DataInitializer

class MuaCompactPublicScreenDialog : MuaBaseDialogFragment(), DataInitializer {

    private val logTag = "MuaCompactPublicScreenDialog"

    /**
     * Replaced on every flow emission, so each switch listener mutates whichever instance is
     * current before saving it back.
     */
    private var screenEntity: MuaCompactPublicScreenEntity? = null

    private val giftFlowSwitch by lazy { requireRootView()?.findViewById<Switch>(R.id.sw_gift_flow_mask) }
    private val gameInfoSwitch by lazy { requireRootView()?.findViewById<Switch>(R.id.sw_game_information_mask) }
    private val systemInfoSwitch by lazy { requireRootView()?.findViewById<Switch>(R.id.sw_system_information_mask) }
    private val followIntoRoomSwitch by lazy { requireRootView()?.findViewById<Switch>(R.id.sw_follow_into_room_mask) }
    private val gameInfoText by lazy { requireRootView()?.findViewById<TextView>(R.id.tv_game_information_mask) }
    private val tipImage by lazy { requireRootView()?.findViewById<ImageView>(R.id.iv_game_information_mask_tip) }

    /**
     * Holds a default entity until observeBlockTime succeeds, so any duration read before the
     * request returns comes from that default.
     */
    private var blockTimeEntity = MuaBlockRoomNoticeTimeEntity()

    // 是否首次收到公屏设置数据，首次收到时初始化控件和监听
    private var firstLoad = true

    override fun getLayoutId(): Int = R.layout.mua_dialog_compact_public_screen

    override fun initData() {
        observeBlockTime()
    }

    override fun initListener() {
        gameInfoText?.setDebouncedClickListener {
            showDurationPicker()
        }
        tipImage?.setDebouncedClickListener {
            showDurationPicker()
        }
        giftFlowSwitch?.setOnCheckedChangeListener { _, isChecked ->
            screenEntity?.giftFlowMask = isChecked
            // 立即提交到共享状态
            VoiceLiveShareState.instance.saveCompactPublicScreen(screenEntity)
        }
        gameInfoSwitch?.setOnCheckedChangeListener { _, isChecked ->
            screenEntity?.gameInformationMask = isChecked

            // Checking records now as the mask start and unchecking resets it to 0; for example,
            // checking at 1,000,000 ms with a 60,000 ms block time stores start 1,000,000 and
            // duration 60,000.
            screenEntity?.gameInformationMaskStartTime = if (isChecked) {
                System.currentTimeMillis()
            } else {
                0
            }

            AppLogger.logInfo(
                logTag,
                "isChecked=$isChecked-gameInformationMaskStartTime=${screenEntity?.gameInformationMaskStartTime}"
            )

            screenEntity?.gameInformationMaskDuration = blockTimeEntity.getBlockTimeMillisecond()

            // 立即提交到共享状态
            VoiceLiveShareState.instance.saveCompactPublicScreen(screenEntity)
        }
        systemInfoSwitch?.setOnCheckedChangeListener { _, isChecked ->
            screenEntity?.systemInformationMask = isChecked
            // 立即提交到共享状态
            VoiceLiveShareState.instance.saveCompactPublicScreen(screenEntity)
        }
        followIntoRoomSwitch?.setOnCheckedChangeListener { _, isChecked ->
            screenEntity?.followIntoRoomMask = isChecked
            // 立即提交到共享状态
            VoiceLiveShareState.instance.saveCompactPublicScreen(screenEntity)
        }
    }

    private fun showDurationPicker() {
        // The popup is anchored to the tip image, so a missing context or image makes the tap do
        // nothing.
        context?.let {
            tipImage?.let { tipView ->
                val popup = GameInfoMaskPopup(it)
                popup.setCountdownText(blockTimeEntity.getBlockTimeMillisecond())
                popup.show(requireActivity(), tipView)
            }
        }
    }

    override fun initWidget() {
        giftFlowSwitch?.isChecked = screenEntity?.giftFlowMask ?: false
        gameInfoSwitch?.isChecked = screenEntity?.isGameInformationMaskTrue() ?: false
        systemInfoSwitch?.isChecked = screenEntity?.systemInformationMask ?: false
        followIntoRoomSwitch?.isChecked = screenEntity?.followIntoRoomMask ?: false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData is called right after this collector is launched, not after its first value, so
        // the block-time response may arrive while screenEntity is still null; then only
        // blockTimeEntity is updated.
        lifecycleScope.launch {
            VoiceLiveShareState.instance.compactPublicScreenFlow.collect {
                AppLogger.logDebug(logTag, "compactPublicScreen:${it}")
                screenEntity = it
                // initWidget runs before initListener so that setting isChecked from stored values
                // fires no listener and causes no re-save; later emissions only replace
                // screenEntity and do not refresh the switches.
                if (firstLoad) {
                    firstLoad = false
                    initWidget()
                    initListener()
                }
            }
        }
        initData()
    }

    private fun observeBlockTime() {
        RoomApi2.getBlockRoomNoticeTime(this) { code, body, entity ->
            if (code == 1 && entity != null) {
                blockTimeEntity = entity
                screenEntity?.let {
                    it.gameInformationMaskDuration = entity.getBlockTimeMillisecond()
                    VoiceLiveShareState.instance.saveCompactPublicScreen(screenEntity)
                }
            }
        }
    }

    override fun setupWindow(window: Window?) {
        if (window == null) return
        val dp258 = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_258dp)
        val params = window.attributes
        params.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Uses wrap content if the 258dp dimension resolves to 0.
            height = if (dp258 != 0) dp258 else ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        window.attributes = params
    }

}
