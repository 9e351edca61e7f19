/*
 * Copies the intent extras into the five router fields of a MuaH5Activity, keeping each field's
 * current value whenever its key is absent.
 */
package com.garvolio.aimainpage.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `MuaH5Activity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    public override fun inject(target:Any?): Unit {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a MuaH5Activity; a null target fails at the first !!.
        val substitute: MuaH5Activity? = target as MuaH5Activity?
        substitute!!.url = if (substitute!!.getIntent().getExtras() == null) {
            substitute!!.url
        } else {
            substitute!!.getIntent().getExtras()!!.getString("key_url", substitute!!.url) as kotlin.String?
        }
        substitute!!.webType = substitute!!.getIntent().getIntExtra("key_WebType", substitute!!.webType).toInt()
        substitute!!.withoutParam = substitute!!.getIntent().getBooleanExtra("key_without_param", substitute!!.withoutParam)
        substitute!!.extra = if (substitute!!.getIntent().getExtras() == null) {
            substitute!!.extra
        } else {
            substitute!!.getIntent().getExtras()!!.getString("key_extra", substitute!!.extra)
        }
        substitute!!.fromSource = substitute!!.getIntent().getBooleanExtra("key_fromSource", substitute!!.fromSource)
    }

}
