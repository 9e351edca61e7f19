package com.garvolio.liveconf.protocol

/**
 * The name LookRoomUtils uses for the voice engine manager, [ZegoEngineManager].
 */
typealias RtcEngineManager = ZegoEngineManager
