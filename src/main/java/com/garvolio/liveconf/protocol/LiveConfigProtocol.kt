package com.garvolio.liveconf.protocol

/**
 * The name the room's music and stage code uses for the voice engine manager, [ZegoEngineManager].
 */
typealias LiveConfigProtocol = ZegoEngineManager
