package com.garvolio.views.component

import com.garvolio.basis.bean.MuaCommandMsg
import com.garvolio.basis.config.MessageTypeNames
import com.garvolio.framework.utils.AppLogger
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 礼物命令消息 Flow 收集器
 *
 * 把房间内的送礼、开盲盒、宝箱开启、全员礼物与礼物公屏消息交给礼物组件播放。
 *
 * @param component 所属的礼物特效组件
 */
internal class CommandCollector(
    private val component: MuaRoomGiftComponent
) : FlowCollector<MuaCommandMsg> {

    override suspend fun emit(value: MuaCommandMsg) {
        // Messages without content are dropped; types not listed here are left to other
        // collectors.
        val content = value.content ?: return
        // A message that fails to parse is logged and skipped, so later messages still arrive.
        try {
            when (value.type) {
                MessageTypeNames.giveGift ->
                    component.onGiveGift(content.getObject("apiGiftSender", MuaGiftSenderBean::class.java))
                MessageTypeNames.giveBoxGift ->
                    component.onGiveBoxGift(content.getObject("apiGiftSender", MuaGiftSenderBean::class.java))
                MessageTypeNames.coinBoxOpen ->
                    component.onCoinBoxOpen(content.getObject("apiGiftSender", MuaGiftSenderBean::class.java), false)
                // The receiver's share of a lucky gift is shown as diamonds instead of coins.
                MessageTypeNames.coinBoxOpenReceive ->
                    component.onCoinBoxOpen(content.getObject("apiGiftSender", MuaGiftSenderBean::class.java), true)
                MessageTypeNames.onGiftMsgAll ->
                    component.onGiftMsgAll(content.getObject("apiGiftSender", MuaGiftSenderBean::class.java))
                MessageTypeNames.simpleGiftMsgRoom ->
                    component.onSimpleGiftMsgRoom(content.getObject("apiSimpleMsgRoom", MuaRoomMsg::class.java))
            }
        } catch (e: Exception) {
            AppLogger.logErrorTagged(component.TAG, "${value.type} content:$content ex:${e.message}")
        }
    }
}
