/*
 * Copies the launch extras into MuaInfoEditActivity's three @Autowired fields: the Parcelable
 * detail under "UserInfoDetail", the voice url and the voice length.
 */
package com.garvolio.userinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.muacommon.model.MuaUserInfoDetail

class `MuaInfoEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute: MuaInfoEditActivity = `object` as MuaInfoEditActivity
        // Unlike the other two fields, this one is always assigned, so it becomes null when the
        // extra is missing.
        substitute.userInfoDetail = substitute.intent.getParcelableExtra<MuaUserInfoDetail>("UserInfoDetail")
        // With no extras bundle, or no key in it, the field keeps its current value.
        substitute.userInfoVoiceUrl =
            if (substitute.intent.extras == null) substitute.userInfoVoiceUrl else substitute.intent.extras!!
                .getString("UserInfoVoiceUrl", substitute.userInfoVoiceUrl)
        substitute.userVoiceTime = substitute.intent.getIntExtra("UserVoiceTime",substitute.userVoiceTime)
    }
}
