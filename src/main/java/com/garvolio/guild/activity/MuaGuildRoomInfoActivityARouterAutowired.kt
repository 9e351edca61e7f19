/*
 * Copies the launching intent's "roomId" and "key_Id" long extras into the matching
 * MuaGuildRoomInfoActivity fields. Each field keeps its current value when its extra is missing.
 */
package com.garvolio.guild.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaGuildRoomInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        // Any other object, or null, makes this cast throw.
        val substitute = `object` as MuaGuildRoomInfoActivity
        // Using each field as its own default leaves it at 0 when the extra is absent.
        substitute.roomId = substitute.intent.getLongExtra("roomId", substitute.roomId)
        substitute.guildId = substitute.intent.getLongExtra("key_Id", substitute.guildId)
    }
}
