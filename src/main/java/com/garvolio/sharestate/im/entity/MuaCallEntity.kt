/*
 * Immutable call-state value whose defaults are state 1 with mike and voice open.
 */
package com.garvolio.sharestate.im.entity

import androidx.annotation.Keep

@Keep
data class MuaCallEntity(
  val state: Int = 1,
  val isOurInviting: Boolean = false,
  val isOurReject: Boolean = false,
  val isOpenMike: Boolean = true,
  val isOpenVoice: Boolean = true
)
