/*
 * Hands each mp4 gift whose download has finished, as it arrives on the flow, straight to the gift
 * component's play queue, with no filtering of its own.
 */
package com.garvolio.views.component

import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * mp4 礼物下载完成 Flow 收集器
 *
 * GiftDownloadManager 下载完成（localFile 已填好）的礼物加入礼物组件的播放队列。
 */
internal class DownloadCollector(
    private val component: MuaRoomGiftComponent
) : FlowCollector<MuaGiftSenderBean> {

    override suspend fun emit(value: MuaGiftSenderBean) {
        component.addMp4ToPlayQueue(value)
    }
}
