package com.garvolio.muacommon.modeldo

/**
 * Marks a value that is a room message font colour type (MuaRoomMsg.fontDiscoloration, as the
 * server sends it).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class MuaColorType
