package com.garvolio.basis.utils

/**
 * The name some room code uses for the in-process message hub, [RoomBundle].
 */
typealias CoroutineLauncher = RoomBundle
