/*
 * Copies a MuaNickNameActivity's intent extras into its fromSource, types and titles fields,
 * passing each field's current value as the default so a missing extra leaves that field
 * unchanged.
 */
package com.garvolio.userinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaNickNameActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as MuaNickNameActivity
        target.fromSource = target.intent.getIntExtra("key_fromSource", target.fromSource)
        target.types = target.intent.getIntExtra("key_types", target.types)
        // A null extras bundle also keeps the existing titles.
        target.titles = target.intent.extras?.getString("key_titles", target.titles) ?: target.titles
    }
}
