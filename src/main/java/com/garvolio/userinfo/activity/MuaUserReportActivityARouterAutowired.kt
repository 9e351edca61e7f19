/*
 * Copies the two route extras into MuaUserReportActivity's fields and keeps each field's current
 * value when its extra is missing. Each inject call also looks up ARouter's serialization service.
 */
package com.garvolio.userinfo.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Generated code. Do not modify!
class `MuaUserReportActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    (target as MuaUserReportActivity).apply {
      userId = intent.getLongExtra("key_userId", userId)
      reportType = intent.getIntExtra("key_report_type", reportType!!)
    }
  }
}
