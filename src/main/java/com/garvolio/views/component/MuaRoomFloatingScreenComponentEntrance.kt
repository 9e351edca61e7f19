/*
 * Chooses how a member's entrance animation plays. A cached file paired with an .svga mix URL
 * plays as SVGA on the main thread, and any other cached file goes to playEva. When no cached file
 * exists, the ride entrance animation starts instead.
 */
package com.garvolio.views.component

import androidx.lifecycle.lifecycleScope
import com.garvolio.framework.utils.StringUtils
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.utils.FileCacheUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 加载入场动画资源。
 *
 * 先获取本地文件，存在则直接播放；不存在则启动协程触发骑乘入场动画。
 *
 * @param fileName 入场动画资源文件名
 * @param bean 入场成员实体，包含载具标识与混合 SVGA 地址
 */
suspend fun MuaRoomFloatingScreenComponent.loadEntranceSvga(
    fileName: String,
    bean: MuaJoinRoomEntity
) {
    val file = FileCacheUtil.fetchFile(fileName, bean.carSwf)
    if (file != null && file.exists()) {
        bean.mixSvgaUrl?.let {
            // The extension check is case-insensitive, so a URL ending in .SVGA also takes the
            // SVGA path.
            if (!it.isNullOrEmpty() && StringUtils.toLowerCaseLocale(it)
                    .endsWith(".svga")
            ) {
                lifeCycleOwer().lifecycleScope.launch(Dispatchers.Main) {
                    startSVGAAnimal(bean, true, file)
                }
                // Returning here skips the playEva fallback below.
                return
            }
        }
        playEva(bean, file)
    } else {
        lifeCycleOwer().lifecycleScope.launch(Dispatchers.Main) {
            rideEntranceAnimal()
        }
    }
}

/**
 * Public wrapper that forwards its arguments unchanged to playEva.
 */
fun MuaRoomFloatingScreenComponent.playEvaWhenReady(bean: MuaJoinRoomEntity, file: File) {
    playEva(bean, file)
}
