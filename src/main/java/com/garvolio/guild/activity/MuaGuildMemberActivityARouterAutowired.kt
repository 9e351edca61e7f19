/*
 * Copies the launching intent's "key_Id" long extra and "key_num" int extra into the matching
 * MuaGuildMemberActivity fields. Each field keeps its current value when its extra is missing.
 */
package com.garvolio.guild.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaGuildMemberActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        // Any other object, or null, makes this cast throw.
        val substitute = `object` as MuaGuildMemberActivity
        // Passing the field itself as the default leaves it at 0 when the extra is absent.
        substitute.guildId = substitute.intent.getLongExtra("key_Id", substitute.guildId)
        substitute.memberNum = substitute.intent.getIntExtra("key_num", substitute.memberNum)
    }
}
