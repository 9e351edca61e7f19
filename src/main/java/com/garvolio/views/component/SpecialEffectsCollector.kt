/*
 * Saves each special-effects mask setting from the flow on the gift component, then reapplies the
 * mask to the gift layer's visibility and the SVGA sound.
 */
package com.garvolio.views.component

import com.garvolio.sharestate.voicelive.entity.MuaSpecialEffectsMaskEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 特效屏蔽设置 Flow 收集器
 *
 * 每次设置变化都保存最新的屏蔽设置，并重新套用屏蔽状态。
 */
internal class SpecialEffectsCollector(
    private val component: MuaRoomGiftComponent
) : FlowCollector<MuaSpecialEffectsMaskEntity> {

    override suspend fun emit(value: MuaSpecialEffectsMaskEntity) {
        component.specialEffectsMask = value
        component.applyEffectsMask()
    }
}
