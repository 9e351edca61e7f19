package com.garvolio.views.component

import android.content.Context
import android.view.ViewGroup

/**
 * Gift effects outside the voice room, in a one-to-one chat: the floating gift layer in its
 * chat scene, where only gifts between the current user and [toUid] play. Chat screens do not let
 * the layer listen for commands by itself (see MuaRoomFloatingScreenComponent.init), so they call
 * [registerPushListener] once the chat is set up, and [clear] when they close.
 */
class MuaRoomExceptGiftComponent(context: Context?, parent: ViewGroup?, private val toUid: Long) {

    private val floatingComponent = MuaRoomFloatingScreenComponent(context!!, parent, SCENE_CHAT, toUid)

    fun registerPushListener() {
        floatingComponent.registPushListener(TAG)
    }

    /**
     * Stops every effect and takes the layer off the screen.
     */
    fun clear() {
        floatingComponent.clean()
        floatingComponent.destroy()
    }

    private companion object {
        const val TAG = "MuaRoomExceptGiftComponent"

        /** MuaRoomFloatingScreenComponent's scene that shows only the two chat partners' gifts. */
        const val SCENE_CHAT = 2
    }
}
