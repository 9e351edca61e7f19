package com.garvolio.views.component

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * sud 游戏融合特效屏蔽开关 Flow 收集器
 *
 * 保存开关后重新套用屏蔽状态。
 */
internal class MaskEnabledCollector(
    private val component: MuaRoomGiftComponent
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        component.isSudMask = value
        component.applyEffectsMask()
    }
}

/**
 * While effects are masked the gift layer is hidden (playback goes on, so the queue keeps moving),
 * and the sound of the SVGA playing now follows the mask. An mp4 gift follows it on its next frame.
 */
internal fun MuaRoomGiftComponent.applyEffectsMask() {
    mRootCL?.visibility = if (isMaskEnable) View.GONE else View.VISIBLE
    updateSVGAMask()
}
