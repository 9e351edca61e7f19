/*
 * Applies each nullable activity entity emitted by a flow to the chat activity: it stores the
 * entity, sets gift mode, shows top-up tips, then updates the gift view and refreshes its banner.
 */
package com.garvolio.im.activity

import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import kotlinx.coroutines.flow.FlowCollector

/** 收集活动入口数据，更新礼物按钮 */
class ActivityEntityCollector(private val activity: MuaImChatActivity) : FlowCollector<MuaActivityEntity?> {

    override suspend fun emit(value: MuaActivityEntity?) {
        updateActivityEntity(value)
    }

    /**
     * Gift mode is turned on only when an entity exists and its firstCharge is exactly false, so a
     * null entity or a null flag both turn it off.
     */
    private suspend fun updateActivityEntity(activityEntity: MuaActivityEntity?) {
        //设置活动入口数据
        activity.activityEntity = activityEntity
        //更新礼物按钮
        MuaImChatActivity.getBinding(activity)?.viewQuickOperation?.setSendGiftMode(
            activityEntity != null && activityEntity.firstCharge == false
        )
        activity.showFirstTopUpTips()
        MuaImChatActivity.getGiftView(activity)?.setActivityEntity(activityEntity)
        MuaImChatActivity.getGiftView(activity)?.updateActivityBanner()
    }
}
