package com.garvolio.embeddingpoints.util

/**
 * Values of the broadcast_send event (BroadcastEvents.broadcastSend): Dispatch is the broadcast
 * type of a paid headline; Callback says where it was sent from, code inside a room and altCode
 * outside one.
 */
object CallbackCodes {

    object Dispatch {
        const val code = 2
    }

    object Callback {
        const val code = 1
        const val altCode = 2
    }
}
