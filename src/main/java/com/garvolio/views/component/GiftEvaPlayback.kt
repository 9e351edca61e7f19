package com.garvolio.views.component

import com.garvolio.framework.utils.StringUtils
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import java.io.File

/**
 * 播放已下载的 mp4 礼物
 *
 * 带有 .svga 融合地址的礼物先解析融合 svga，解析完成后与 mp4 同时播放（见 [playMixGiftTask]）；
 * 其余直接用 eva 播放本地文件。
 */
internal suspend fun playEvaGiftBlock(giftBean: MuaGiftSenderBean, component: MuaRoomGiftComponent) {
    // startPlayGift only plays an mp4 once its download has filled localFile.
    val file = File(giftBean.localFile ?: return)
    val mixSvgaUrl = giftBean.mixSvgaUrl
    if (!mixSvgaUrl.isNullOrEmpty() && StringUtils.toLowerCaseLocale(mixSvgaUrl).endsWith(".svga")) {
        component.playSVGAGift(giftBean, true, file)
    } else {
        component.realPlayEva(giftBean, file)
    }
}

/**
 * 融合展示：svga 解析完成后同时播放 mp4。结束由 eva 的播放完成回调推进队列。
 */
internal suspend fun playMixGiftTask(component: MuaRoomGiftComponent, giftSender: MuaGiftSenderBean, file: File) {
    component.realPlayEva(giftSender, file)
}
