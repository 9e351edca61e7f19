/*
 * Fills MuaRoomMainActivity's two route fields from its current intent extras, using the extra
 * names declared in its Autowired annotations.
 */
package com.garvolio.room.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.useropera.model.MuaJoinRoomEntity

class `MuaRoomMainActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        // The serialization service is looked up on every inject call but is not used for either
        // field.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = `object` as MuaRoomMainActivity
        // A missing extra sets joinRoomEntity to null.
        substitute.joinRoomEntity = substitute.intent.getParcelableExtra<MuaJoinRoomEntity>("key_object")
        // The field's current value is passed as the fallback when the extra is absent.
        substitute.isToMin = substitute.intent.getBooleanExtra("key_is_to_min", substitute.isToMin)
    }
}
