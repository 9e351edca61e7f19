/*
 * Fills both routed fields of MuaTopicSelectActivity from its intent. The id list comes from the
 * "key_topic_id_list" serializable extra and becomes null if it is absent. The max count comes
 * from "key_max_topic_count", keeping the current value as the default.
 */
package com.garvolio.entance.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MuaTopicSelectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MuaTopicSelectActivity
        // The cast checks only that the extra is an ArrayList; its element types are not verified
        // here.
        substitute.selectedTopicIds = substitute.intent.getSerializableExtra("key_topic_id_list") as ArrayList<Long>?
        substitute.maxTopicCount = substitute.intent.getIntExtra(
            "key_max_topic_count",
            substitute.maxTopicCount
        )
    }
}
