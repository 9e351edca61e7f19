/*
 * Copies the router extras onto a MuaRoomHostActivity: the join entity from the parcelable extra
 * key_join_room, and fromSource from key_fromSource. When that int extra is absent, fromSource
 * keeps its current value.
 */
package com.garvolio.room.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.useropera.model.MuaJoinRoomEntity

class `MuaRoomHostActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MuaRoomHostActivity
    substitute.joinRoomEntity = substitute.intent.getParcelableExtra<MuaJoinRoomEntity>("key_join_room")
    substitute.fromSource = substitute.intent.getIntExtra("key_fromSource", substitute.fromSource)
  }
}
