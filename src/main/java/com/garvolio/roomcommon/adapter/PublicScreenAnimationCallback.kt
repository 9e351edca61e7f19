/*
 * Records each animation frame number on the message and sets insertFlag to 1 once the reported
 * time reaches 0.99.
 */
package com.garvolio.roomcommon.adapter

import animation.AnimationCallback
import com.garvolio.muacommon.modeldo.MuaRoomMsg

class PublicScreenAnimationCallback(private val msg: MuaRoomMsg) : AnimationCallback {
    override fun onStep(frameNo: Int, time: Double) {
        msg.curFrame = frameNo
        if (time >= 0.99) {
            msg.insertFlag = 1
        }
    }
}
