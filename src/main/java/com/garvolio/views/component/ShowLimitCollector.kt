/*
 * Keeps the latest show-limit entity on the component. Each flow emission is cast to
 * MuaShowLimitEntity and overwrites the previous value.
 */
package com.garvolio.views.component

import com.garvolio.functionAuth.entity.MuaShowLimitEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 展示限制 Flow 收集器
 *
 * 负责在 Flow 有新值时保存展示限制实体。
 *
 * @param component 所属的房间悬浮组件实例，用于更新组件内部的状态变量
 */
internal class ShowLimitCollector(
    private val component: MuaRoomFloatingScreenComponent
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // A value of any other type throws ClassCastException from emit.
        storeShowLimitEntity(value as MuaShowLimitEntity)
    }

    private suspend fun storeShowLimitEntity(value: MuaShowLimitEntity) {
        component.showLimitEntity = value
    }
}
